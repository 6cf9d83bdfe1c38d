package tracking;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.h_2;
import com.umeng.analytics.MobclickAgent;

import valvabex.AppState;
import valvabex.BufferedAdListener;
import app.session.BillingEnvironment;

import codec.StringDecoder;

import model.PurchaseResponse;

import app.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversionTracker {
    private static String TAG = "";
    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }
    private static final ConversionTracker instance = new ConversionTracker();

    private boolean reported = false;
    public String userId;
    private PurchaseResponse.ParentInfo parentInfo = null;
    public PurchaseResponse.Info info = null;
    public boolean previousFlag = false;
    public static ConversionTracker getInstance() {
        return instance;
    }

    public void mergeParent(PurchaseResponse.ParentInfo wrapper, JSONObject object) {
        if(this.parentInfo == null){
            this.parentInfo = wrapper;
        }
        if((this.parentInfo.info != null) && (wrapper.info != null)) {
            JSONObject jOb = null;
            try {
                jOb = object.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.parentInfo.info.merge(wrapper.info, jOb);
        }
    }

    public PurchaseResponse.ParentInfo getParentInfo() {
        return this.parentInfo;
    }

    public void mergeInfo(PurchaseResponse.Info ai, JSONObject object) {
        if(info==null){
            info = ai;
        }else {
            info.merge(ai, object);
            if(this.parentInfo != null && this.parentInfo.info != null && (info != null)) {
                this.parentInfo.info.merge(info, object);
            }
        }

        if(info.consent != previousFlag){
            BufferedAdListener.getInstance().setConsent(info.consent);
            SystemUtils.putBoolean3(h_2.nX(), StringDecoder.decode(new byte[]{}, ""), info.consent);
        }
        previousFlag = info.consent;
        if(!reported){
            SystemUtils.putBoolean3(h_2.nX(), StringDecoder.decode(new byte[]{}, ""), info.consent);
            reported = true;
        }
        if (isReportable()) {
            MobclickAgent.onEvent(h_2.nX(), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public void setUserId(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.userId = str;
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "")+ str);
            BufferedAdListener.getInstance().setUserId(str);
        }
    }

    public float getProgress() {
        if (this.info != null) {
            return this.info.progress;
        }
        return 100.0f;
    }

    public void syncState() {
        if ((this.info == null) && AppState.getInstance().started) {
            BufferedAdListener.getInstance().setConsent(isReportable());
        }
    }
    public boolean hasAppsFlyerId(){
        String appsFlyerId = com.appsflyer.b_2.nT();
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "")+appsFlyerId);
        if (TextUtils.isEmpty(appsFlyerId)) {
            return false;
        }
        return true;
    }

    // Before any info arrives, falls back to the stored flag, defaulting to whether an AppsFlyer id exists.
    public boolean isReportable(){
        if(this.info != null){
            return this.previousFlag;
        }
        if (!BillingEnvironment.getInstance().isReady()) {
            return this.previousFlag;
        }
        boolean hasAppsFlyerId = hasAppsFlyerId();
        return SystemUtils.getBoolean3(h_2.nX(), StringDecoder.decode(new byte[]{}, ""), Boolean.valueOf(hasAppsFlyerId));
    }


}
