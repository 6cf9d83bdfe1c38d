// Stand-in for the store's billing library, used in place of the real library, which is not available here.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String originalJson;
    private final JSONObject json;

    /** Parses a product from its JSON text; throws IllegalArgumentException if the text is not a JSON object. */
    public SkuDetails(String json) {
        this.originalJson = json;
        try {
            // The real constructor throws the checked JSONException instead.
            this.json = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Bad SkuDetails JSON: " + json, e);
        }
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }

    public String getPrice() {
        return json.optString("price");
    }

    /** Price in micros. */
    public long in() {
        return json.optLong("price_amount_micros");
    }

    /** Price currency code. */
    public String ip() {
        return json.optString("price_currency_code");
    }

    /** Title. */
    public String iq() {
        return json.optString("title");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
