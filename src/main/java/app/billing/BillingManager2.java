/*
 * A singleton that owns the billing client and turns its listener events into BillingCallback
 * calls. querySkus records the requested SKU ids per type and clears a ready flag for each type it
 * queries. The query response sets that flag again, and onInitComplete fires once both flags hold.
 * Incoming purchases are routed by those recorded sets: subscriptions that need acknowledgement go
 * to onPurchaseResult with package-enriched JSON, and in-app SKUs go to onSkuPurchased with their
 * signature. init, destroy and the null checks on billingClient define its lifetime.
 */
package app.billing;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArraySet;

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

class BillingManager2 implements BillingManager.BillingListener {
    private static String TAG = "";
    private BillingManager billingClient;
    /**
     * Both flags start true, so a type that is never queried never holds back readiness or
     * onInitComplete.
     */
    private boolean inAppReady = true;
    private boolean subsReady = true;
    /**
     * These sets only grow across querySkus calls. onPurchased uses them to decide which callback,
     * if any, a purchase reaches.
     */
    private Set<String> inAppSkus = new ArraySet<>();
    private Set<String> subsSkus = new ArraySet<>();

    /**
     * The holder class defers creating the singleton until the first getInstance call, and the
     * JVM's class initialization makes that creation happen once.
     */
    private static final class InstanceHolder {
        static final BillingManager2 INSTANCE = new BillingManager2();
    }

    static {
        TAG = strings.StringDecoder.decode(new byte[]{}, "");
    }

    private BillingManager2() {
    }

    public boolean isBillingInitSuccess() {
        // Needs a live client, successful setup, and no SKU query still pending.
        return this.billingClient != null && this.billingClient.isSetupSuccessful() && this.inAppReady && this.subsReady;
    }

    public String getSkuPrice(String skuId) {
        return this.billingClient.getPrice(skuId);
    }

    public String getSkuTitle(String skuId) {
        return this.billingClient.getDescription(skuId);
    }

    public static BillingManager2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean launchPurchase(String sku) {
        // Returns only the client's isPurchased answer for the SKU.
        return this.billingClient.isPurchased(sku);
    }

    /**
     * Example: querySkus(["a"], null) clears only inAppReady. subsReady stays true, so one
     * successful in-app response alone triggers onInitComplete.
     */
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
        // Without a client, or with a negative setup code, no query is sent. The flag cleared by
        // the caller then stays false.
        if (this.billingClient == null || this.billingClient.getSetupResponseCode() <= -1) {
            return;
        }
        this.billingClient.querySkuDetails(type, new ArrayList(Arrays.asList(skus)), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails) {
                // A non-zero response is only logged and leaves its flag false, so this response
                // cannot complete initialization unless the flag was already true.
                if (billingResult.getResponseCode() != 0) {
                    DebugLog.logDebug(strings.StringDecoder.decode(new byte[]{}, ""), strings.StringDecoder.decode(new byte[]{}, "") + type + strings.StringDecoder.decode(new byte[]{}, "") + billingResult.getResponseCode() + strings.StringDecoder.decode(new byte[]{}, "") + billingResult.getDebugMessage());
                } else if (TextUtils.equals(type, strings.StringDecoder.decode(new byte[]{}, ""))) {
                    BillingManager2.this.inAppReady = true;
                } else {
                    BillingManager2.this.subsReady = true;
                }
                // This check runs on every response, so repeated querySkus calls can fire
                // onInitComplete more than once.
                if (BillingManager2.this.inAppReady && BillingManager2.this.subsReady) {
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
        // A purchase with no SKU is dropped before any routing.
        if (purchase.getSku() == null) {
            return;
        }
        // Subscription route: the purchase must need acknowledgement and its SKU must be a
        // registered subscription. The callback always fires, with an empty string if the JSON
        // step throws.
        if (this.billingClient.requiresAcknowledge(purchase) && this.subsSkus.contains(purchase.getSku())) {
            EventTracker.logIntEventWithFlag(strings.StringDecoder.decode(new byte[]{}, ""), 1, true);
            String params = "";
            try {
                JSONObject jo = new JSONObject(purchase.getOriginalJson());
                // Adds the app's package name under a decoded key, so App.activity must be set.
                jo.put(strings.StringDecoder.decode(new byte[]{}, ""), App.activity.getPackageName());
                params = jo.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            App.callback.onPurchaseResult(params);
            return;
        }
        // Purchases that match neither set produce no callback.
        if (this.inAppSkus.contains(purchase.getSku())) {
            EventTracker.logIntEventWithFlag(strings.StringDecoder.decode(new byte[]{}, ""), 1, true);
            App.callback.onSkuPurchased(purchase.getOriginalJson(), purchase.getSignature());
        }
    }

    @Override
    public void onUpdateResponse(int billingResponseCode) {
        // Every update response code is passed to the app as an error, with no filtering.
        App.callback.onError(billingResponseCode);
    }

    @Override
    public void onSetupFinished() {
    }

    public void queryPurchases() {
        // Stricter than querySkusByType: only a setup code of exactly 0 allows the history
        // queries.
        if (this.billingClient == null || this.billingClient.getSetupResponseCode() != 0) {
            return;
        }
        // Two history queries are issued, one for each of two decoded type strings.
        this.billingClient.queryPurchaseHistory(strings.StringDecoder.decode(new byte[]{}, ""));
        this.billingClient.queryPurchaseHistory(strings.StringDecoder.decode(new byte[]{}, ""));
    }

    public void consume(String purchaseToken) {
        if (this.billingClient != null) {
            this.billingClient.consume(purchaseToken, null);
        }
    }

    public void init(Activity activity) {
        // The new client reports back through this object's BillingListener methods.
        this.billingClient = new BillingManager(activity, this);
    }

    public void destroy(Activity activity) {
        if (this.billingClient != null) {
            this.billingClient.destroy();
            // Clearing the reference makes the null checks elsewhere treat the manager as
            // uninitialized until init runs again.
            this.billingClient = null;
        }
    }

    public void onResume(Activity activity) {
    }

    public boolean isSkuOwned(String skuId) {
        // Ownership here means the client reports that the SKU requires acknowledgement. With no
        // client the answer is false.
        return this.billingClient != null && this.billingClient.requiresAcknowledgeForSku(skuId);
    }
}
