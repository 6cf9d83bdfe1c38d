package app.billing;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArraySet;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import app.analytics.EventTracker;

import org.json.JSONObject;

class BillingController implements BillingManager.BillingListener {
    private static String TAG = "";
    private BillingManager billingManager;
    private boolean inAppReady = true;
    private boolean subsReady = true;
    private Set<String> inAppSkus = new ArraySet<>();
    private Set<String> subsSkus = new ArraySet<>();

    private static final class InstanceHolder {
        static final BillingController INSTANCE = new BillingController();
    }

    static {
        TAG = strings.StringDecoder.decode(new byte[]{}, "");
    }

    private BillingController() {
    }

    public boolean isBillingInitSuccess() {
        return this.billingManager != null && this.billingManager.isSetupSuccessful() && this.inAppReady && this.subsReady;
    }

    public String getSkuPrice(String skuId) {
        return this.billingManager.getPrice(skuId);
    }

    public String getSkuTitle(String skuId) {
        return this.billingManager.getTitle(skuId);
    }

    public static BillingController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean launchPurchase(String sku) {
        return this.billingManager.launchPurchaseFlow(sku);
    }

    public void querySkus(String[] inAppSkuIds, String[] subscribeSkuIds) {
        if (inAppSkuIds != null) {
            this.inAppSkus.addAll(Arrays.asList(inAppSkuIds));
            this.inAppReady = false;
            querySkusByType(strings.StringDecoder.decode(new byte[]{}, ""), inAppSkuIds);
        }
        if (subscribeSkuIds != null) {
            this.subsSkus.addAll(Arrays.asList(subscribeSkuIds));
            this.subsReady = false;
            querySkusByType(strings.StringDecoder.decode(new byte[]{}, ""), subscribeSkuIds);
        }
    }

    private void querySkusByType(final String type, final String[] skus) {
        if (this.billingManager == null || this.billingManager.getSetupResponseCode() <= BillingManager.UNSET_STATE) {
            return;
        }
        this.billingManager.querySkuDetails(type, new ArrayList(Arrays.asList(skus)), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails) {
                if (billingResult.getResponseCode() != BillingResponseCode.OK) {
                    DebugLog.logDebug(strings.StringDecoder.decode(new byte[]{}, ""), strings.StringDecoder.decode(new byte[]{}, "") + type + strings.StringDecoder.decode(new byte[]{}, "") + billingResult.getResponseCode() + strings.StringDecoder.decode(new byte[]{}, "") + billingResult.getDebugMessage());
                } else if (TextUtils.equals(type, strings.StringDecoder.decode(new byte[]{}, ""))) {
                    BillingController.this.inAppReady = true;
                } else {
                    BillingController.this.subsReady = true;
                }
                if (BillingController.this.inAppReady && BillingController.this.subsReady) {
                    App.callback.onInitComplete();
                }
            }
        });
    }

    @Override
    public void onConsumed(String purchaseToken, int result) {
        Log.d(TAG, strings.StringDecoder.decode(new byte[]{}, "") + purchaseToken + strings.StringDecoder.decode(new byte[]{}, "") + result);
    }

    @Override
    public void onPurchased(Purchase purchase) {
        DebugLog.logDebug(TAG, strings.StringDecoder.decode(new byte[]{}, "") + purchase.toString());
        if (purchase.getSku() == null) {
            return;
        }
        if (this.billingManager.requiresAcknowledge(purchase) && this.subsSkus.contains(purchase.getSku())) {
            EventTracker.logIntEventWithFlag(strings.StringDecoder.decode(new byte[]{}, ""), 1, true);
            String params = "";
            try {
                JSONObject jo = new JSONObject(purchase.getOriginalJson());
                jo.put(strings.StringDecoder.decode(new byte[]{}, ""), App.activity.getPackageName());
                params = jo.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            App.callback.onPurchaseResult(params);
            return;
        }
        if (this.inAppSkus.contains(purchase.getSku())) {
            EventTracker.logIntEventWithFlag(strings.StringDecoder.decode(new byte[]{}, ""), 1, true);
            App.callback.onSkuPurchased(purchase.getOriginalJson(), purchase.getSignature());
        }
    }

    @Override
    public void onUpdateResponse(int billingResponseCode) {
        App.callback.onError(billingResponseCode);
    }

    @Override
    public void onSetupFinished() {
    }

    public void queryPurchases() {
        if (this.billingManager == null || this.billingManager.getSetupResponseCode() != BillingResponseCode.OK) {
            return;
        }
        this.billingManager.queryPurchaseHistory(strings.StringDecoder.decode(new byte[]{}, ""));
        this.billingManager.queryPurchaseHistory(strings.StringDecoder.decode(new byte[]{}, ""));
    }

    public void consume(String purchaseToken) {
        if (this.billingManager != null) {
            this.billingManager.consume(purchaseToken, null);
        }
    }

    public void init(Activity activity) {
        this.billingManager = new BillingManager(activity, this);
    }

    public void destroy(Activity activity) {
        if (this.billingManager != null) {
            this.billingManager.destroy();
            this.billingManager = null;
        }
    }

    public void onResume(Activity activity) {
    }

    public boolean isSkuOwned(String skuId) {
        return this.billingManager != null && this.billingManager.requiresAcknowledgeForSku(skuId);
    }
}
