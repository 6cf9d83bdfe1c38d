/*
 * A static facade that forwards each call to the BillingManager2 singleton. initialize must run
 * before any other call: it stores the activity and callback in App, which later steps read, and
 * creates the billing client. After release the client is gone, so the guarded calls return early
 * or false, while getSkuPrice, getSkuTitle and launchBillingFlow still read it directly. The SKU
 * query results decide when the callback's onInitComplete fires.
 */
package app.billing;

import android.app.Activity;

import androidx.collection.ArrayMap;

import app.analytics.AppInfo;
import app.analytics.EventTracker;

public class BillingFlow {
    public static void initialize(Activity activity, BillingCallback billingCallback) {
        // Debug logging is switched on or off from AppInfo before any billing step can log.
        DebugLog.setDebug(AppInfo.isDebug(activity));
        App.activity = activity;
        App.callback = billingCallback;
        // This creates the client. It must come after the App fields are set, because the
        // manager's listener methods call App.callback.
        BillingManager2.getInstance().init(activity);
        // Logs one analytics event whose two-entry map is filled in an instance initializer of an
        // anonymous ArrayMap subclass.
        EventTracker.logMapEvent(strings.StringDecoder.decode(new byte[]{}, ""), new ArrayMap<String, Object>() {
            {
                put(strings.StringDecoder.decode(new byte[]{}, ""), strings.StringDecoder.decode(new byte[]{}, ""));
                put(strings.StringDecoder.decode(new byte[]{}, ""), strings.StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    public static void onResume(Activity activity) {
        BillingManager2.getInstance().onResume(activity);
    }

    public static void release(Activity activity) {
        BillingManager2.getInstance().destroy(activity);
    }

    /**
     * The id is only stored in the shared App field.
     */
    public static void setUserId(String uid) {
        App.userId = uid;
    }

    public static boolean isBillingInitSuccess() {
        return BillingManager2.getInstance().isBillingInitSuccess();
    }

    /**
     * Either array may be null, which skips that SKU type. Initialization counts as complete only
     * after each queried type has answered.
     */
    public static void querySkus(String[] inAppSkuIds, String[] subscribeSkuIds) {
        BillingManager2.getInstance().querySkus(inAppSkuIds, subscribeSkuIds);
    }

    public static void queryPurchases() {
        BillingManager2.getInstance().queryPurchases();
    }

    public static void consume(String purchaseToken) {
        BillingManager2.getInstance().consume(purchaseToken);
    }

    public static void launchBillingFlow(final String sku) {
        // App.activity is dereferenced here, so a call made before initialize throws a
        // NullPointerException instead of reaching the manager.
        App.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillingManager2.getInstance().launchPurchase(sku);
            }
        });
    }

    public static String getSkuPrice(String skuId) {
        return BillingManager2.getInstance().getSkuPrice(skuId);
    }

    public static String getSkuTitle(String skuId) {
        return BillingManager2.getInstance().getSkuTitle(skuId);
    }

    public static boolean isSkuOwned(String skuId) {
        return BillingManager2.getInstance().isSkuOwned(skuId);
    }
}
