// Stand-in for the store's billing library, used in place of the real library, which is not available here.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    /**
     * Only five codes are defined here; the library also has others, such as ERROR (6) and
     * ITEM_ALREADY_OWNED (7), which this stub never returns.
     */
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored in this stub, while the library uses it to connect to the store's
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds even with no listener and without enablePendingPurchases, unlike the library,
         * whose build throws IllegalArgumentException in either case.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** Connects at once: the client is ready and the listener hears OK synchronously. */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    /** Not ready any more: later calls answer SERVICE_DISCONNECTED. */
    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The feature argument is ignored here: any feature counts as supported while connected,
     * whereas the library answers FEATURE_NOT_SUPPORTED for features the device lacks.
     */
    public BillingResult isFeatureSupported(String feature) {
        return result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        final BillingResult answer;
        if (!ready) {
            answer = result(BillingResponseCode.SERVICE_DISCONNECTED);
        } else {
            answer = result(Store.acknowledge(params.getPurchaseToken())
                    ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(answer);
            }
        });
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        final BillingResult answer;
        if (!ready) {
            answer = result(BillingResponseCode.SERVICE_DISCONNECTED);
        } else {
            answer = result(Store.consume(token) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(answer, token);
            }
        });
    }

    /**
     * Unknown SKU: answers ITEM_UNAVAILABLE. Held SKU: answers OK, then on the main looper the flow
     * ends as a new purchase if the store pays, else as user canceled.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        SkuDetails details = params.getSkuDetails();
        final String sku = details == null ? null : details.getSku();
        if (sku == null || !Store.hasProduct(sku)) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE);
        }
        final String packageName = activity.getPackageName();
        postToMain(new Runnable() {
            @Override
            public void run() {
                Purchase purchase = Store.buy(sku, packageName);
                if (purchasesUpdatedListener == null) {
                    return;
                }
                if (purchase == null) {
                    purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
                } else {
                    List<Purchase> purchases = new ArrayList<Purchase>();
                    purchases.add(purchase);
                    purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases);
                }
            }
        });
        return result(BillingResponseCode.OK);
    }

    /** Answers synchronously with the held products whose ids are in the params' list (type is not checked). */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), new ArrayList<SkuDetails>());
            return;
        }
        listener.onSkuDetailsResponse(result(BillingResponseCode.OK), Store.products(params.getSkusList()));
    }

    /** A new mutable list of all owned purchases, whatever the type. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED), new ArrayList<Purchase>());
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), Store.owned());
    }

    /** Answers synchronously with a record of every purchase ever made, whatever the type. */
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        if (!ready) {
            listener.onPurchaseHistoryResponse(result(BillingResponseCode.SERVICE_DISCONNECTED),
                    new ArrayList<PurchaseHistoryRecord>());
            return;
        }
        listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), Store.history());
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    private static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
