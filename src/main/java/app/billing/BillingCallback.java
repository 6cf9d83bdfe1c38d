/*
 * Events that BillingManager2 reports back to the app: errors, setup completion, and purchase
 * payloads with or without a signature.
 */
package app.billing;

public interface BillingCallback {
    void onError(int errorCode);

    void onInitComplete();

    void onPurchaseResult(String data);

    void onSkuPurchased(String data, String signature);
}
