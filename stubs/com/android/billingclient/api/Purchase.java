// Stand-in for the store's billing library, used in place of the real library, which is not available here.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    /** Parses a purchase from its JSON text; throws IllegalArgumentException if the text is not a JSON object. */
    public Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
        // The real constructor throws the checked JSONException instead.
        try {
            this.json = new JSONObject(originalJson);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Bad Purchase JSON: " + originalJson, e);
        }
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    /** Package name. */
    public String ih() {
        return json.optString("packageName");
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public int getPurchaseState() {
        // Raw JSON value; the real class maps raw 4 to PENDING.
        return json.optInt("purchaseState");
    }

    /** Whether the purchase is acknowledged. */
    public boolean ii() {
        return json.optBoolean("acknowledged");
    }

    /** Original JSON. */
    public String ij() {
        return originalJson;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
