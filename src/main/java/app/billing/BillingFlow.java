package app.billing;

import android.app.Activity;

import androidx.collection.ArrayMap;

import app.analytics.AppInfo;
import app.analytics.EventTracker;

public class BillingFlow {
    public static void initialize(Activity activity, BillingCallback billingCallback) {
        DebugLog.setDebug(AppInfo.isDebug(activity));
        App.activity = activity;
        App.callback = billingCallback;
        BillingController.getInstance().init(activity);
        EventTracker.logMapEvent(strings.StringDecoder.decode(new byte[]{}, ""), new ArrayMap<String, Object>() {
            {
                put(strings.StringDecoder.decode(new byte[]{}, ""), strings.StringDecoder.decode(new byte[]{}, ""));
                put(strings.StringDecoder.decode(new byte[]{}, ""), strings.StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    public static void onResume(Activity activity) {
        BillingController.getInstance().onResume(activity);
    }

    public static void release(Activity activity) {
        BillingController.getInstance().destroy(activity);
    }

    public static void setUserId(String uid) {
        App.userId = uid;
    }

    public static boolean isBillingInitSuccess() {
        return BillingController.getInstance().isBillingInitSuccess();
    }

    public static void querySkus(String[] inAppSkuIds, String[] subscribeSkuIds) {
        BillingController.getInstance().querySkus(inAppSkuIds, subscribeSkuIds);
    }

    public static void queryPurchases() {
        BillingController.getInstance().queryPurchases();
    }

    public static void consume(String purchaseToken) {
        BillingController.getInstance().consume(purchaseToken);
    }

    public static void launchBillingFlow(final String sku) {
        App.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillingController.getInstance().launchPurchase(sku);
            }
        });
    }

    public static String getSkuPrice(String skuId) {
        return BillingController.getInstance().getSkuPrice(skuId);
    }

    public static String getSkuTitle(String skuId) {
        return BillingController.getInstance().getSkuTitle(skuId);
    }

    public static boolean isSkuOwned(String skuId) {
        return BillingController.getInstance().isSkuOwned(skuId);
    }
}
