/*
 * Keeps the merged purchase page and its parent holder in a shared instance, and turns the page's
 * `hasMore` flag into the consent flag of `BufferedAdListener` and stored booleans. `mergeInfo` is
 * the main entry: the first page is kept as is, and later pages are merged into it and into the
 * parent. `isReportable` supplies the flag before any page arrives, and `syncState` pushes that
 * value once the app has started.
 */
package tracking;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.h_2;
import com.umeng.analytics.MobclickAgent;

import valvabex.AppState;
import valvabex.BufferedAdListener;
import app.billing.BillingFlow;

import strings.StringDecoder;

import app.update.PurchaseResponse;

import app.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversionTracker {
    private static String TAG = "";
    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }
    private static final ConversionTracker instance = new ConversionTracker();

    /**
     * Makes the second stored write in `mergeInfo` happen only once per process.
     */
    private boolean reported = false;
    public String userId;
    private PurchaseResponse.PageHolder parentInfo = null;
    public PurchaseResponse.Page info = null;
    /**
     * Last seen `hasMore`. It starts false, so a first page with `hasMore` true triggers a consent
     * update.
     */
    public boolean previousFlag = false;
    public static ConversionTracker getInstance() {
        return instance;
    }

    /**
     * On the first call the wrapper itself becomes the parent, so its data is then merged into
     * itself. A missing extras object is printed and null is passed to the merge.
     */
    public void mergeParent(PurchaseResponse.PageHolder wrapper, JSONObject object) {
        if(this.parentInfo == null){
            this.parentInfo = wrapper;
        }
        if((this.parentInfo.data != null) && (wrapper.data != null)) {
            JSONObject extras = null;
            try {
                extras = object.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.parentInfo.data.mergeFrom(wrapper.data, extras);
        }
    }

    public PurchaseResponse.PageHolder getParentInfo() {
        return this.parentInfo;
    }

    /**
     * Example: `previousFlag` false and a first page with `hasMore` true gives `setConsent(true)`,
     * both stored writes and the event, and `previousFlag` becomes true. A second page with
     * `hasMore` true skips the consent call and first write, but `isReportable` is still true, so
     * the event fires again.
     */
    public void mergeInfo(PurchaseResponse.Page page, JSONObject object) {
        if(info==null){
            info = page;
        }else {
            info.mergeFrom(page, object);
            if(this.parentInfo != null && this.parentInfo.data != null && (info != null)) {
                this.parentInfo.data.mergeFrom(info, object);
            }
        }

        if(info.hasMore != previousFlag){
            BufferedAdListener.getInstance().setConsent(info.hasMore);
            SystemUtils.putBoolean(h_2.nX(), StringDecoder.decode(new byte[]{}, ""), info.hasMore);
        }
        previousFlag = info.hasMore;
        if(!reported){
            SystemUtils.putBoolean(h_2.nX(), StringDecoder.decode(new byte[]{}, ""), info.hasMore);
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

    /**
     * Returns 100 until a page has arrived, otherwise the page's threshold.
     */
    public float getProgress() {
        if (this.info != null) {
            return this.info.threshold;
        }
        return 100.0f;
    }

    /**
     * Acts only before a page arrives; after that `mergeInfo` keeps consent in step with
     * `hasMore`.
     */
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
        // With no page merged yet, `previousFlag` is still false here, so this branch returns
        // false.
        if (!BillingFlow.isBillingInitSuccess()) {
            return this.previousFlag;
        }
        boolean hasAppsFlyerId = hasAppsFlyerId();
        return SystemUtils.getBoolean(h_2.nX(), StringDecoder.decode(new byte[]{}, ""), hasAppsFlyerId);
    }


}
