// Stand-in for the store's billing library, used in place of the real library, which is not available here.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The one store state shared by all clients in the process. Starts empty: no products,
 * no purchases, and purchase flows do not pay. Only {@link TestStore} changes the setup.
 */
final class Store {
    static final String SIGNATURE = "stand-in-signature";

    private static final Object LOCK = new Object();
    private static final Map<String, SkuDetails> products = new LinkedHashMap<String, SkuDetails>();
    // Owned purchases by purchase token
    private static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();
    private static final List<Purchase> history = new ArrayList<Purchase>();
    private static boolean paying;

    private Store() {
    }

    static void addProduct(SkuDetails details) {
        synchronized (LOCK) {
            products.put(details.getSku(), details);
        }
    }

    static void setPaying(boolean value) {
        synchronized (LOCK) {
            paying = value;
        }
    }

    static void reset() {
        synchronized (LOCK) {
            products.clear();
            owned.clear();
            history.clear();
            paying = false;
        }
    }

    static boolean hasProduct(String sku) {
        synchronized (LOCK) {
            return products.containsKey(sku);
        }
    }

    static List<SkuDetails> products(List<String> skus) {
        List<SkuDetails> result = new ArrayList<SkuDetails>();
        synchronized (LOCK) {
            for (SkuDetails details : products.values()) {
                if (skus.contains(details.getSku())) {
                    result.add(details);
                }
            }
        }
        return result;
    }

    /** Completes a purchase flow: a new owned purchase if the store pays, else null. */
    static Purchase buy(String sku, String packageName) {
        // Buying a product that is already owned adds a second owned purchase here, while Google
        // Play answers ITEM_ALREADY_OWNED until the first one is consumed.
        synchronized (LOCK) {
            if (!paying) {
                return null;
            }
            String token = UUID.randomUUID().toString();
            Purchase purchase = new Purchase(purchaseJson(sku, packageName, token, false), SIGNATURE);
            owned.put(token, purchase);
            history.add(purchase);
            return purchase;
        }
    }

    static boolean acknowledge(String token) {
        synchronized (LOCK) {
            Purchase purchase = owned.get(token);
            if (purchase == null) {
                return false;
            }
            try {
                JSONObject json = new JSONObject(purchase.getOriginalJson());
                json.put("acknowledged", true);
                owned.put(token, new Purchase(json.toString(), purchase.getSignature()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return true;
        }
    }

    static boolean consume(String token) {
        synchronized (LOCK) {
            return owned.remove(token) != null;
        }
    }

    static List<Purchase> owned() {
        synchronized (LOCK) {
            return new ArrayList<Purchase>(owned.values());
        }
    }

    /**
     * Gives every purchase ever made, oldest first, whereas the library's history holds only the
     * most recent purchase for each product.
     */
    static List<PurchaseHistoryRecord> history() {
        List<PurchaseHistoryRecord> records = new ArrayList<PurchaseHistoryRecord>();
        synchronized (LOCK) {
            for (Purchase purchase : history) {
                records.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), purchase.getSignature()));
            }
        }
        return records;
    }

    private static String purchaseJson(String sku, String packageName, String token, boolean acknowledged) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "stand-in-order-" + UUID.randomUUID());
            json.put("packageName", packageName);
            json.put("productId", sku);
            json.put("purchaseToken", token);
            json.put("purchaseState", 1);
            json.put("acknowledged", acknowledged);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
