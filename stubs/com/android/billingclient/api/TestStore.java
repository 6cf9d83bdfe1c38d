// Stand-in for the store's billing library, used in place of the real library, which is not available here.
package com.android.billingclient.api;

/**
 * Test hook of the billing stand-in: the only way to set up the shared store.
 * For tests only; app code must not call it.
 */
public final class TestStore {

    private TestStore() {
    }

    /** Makes a product available, built from its SkuDetails JSON (replaces one with the same productId). */
    public static void addProduct(String skuDetailsJson) {
        Store.addProduct(new SkuDetails(skuDetailsJson));
    }

    /** Whether purchase flows pay (true) or end as user canceled (false, the default). */
    public static void setPaying(boolean paying) {
        Store.setPaying(paying);
    }

    /** Back to the empty store: no products, no purchases, no history, not paying. */
    public static void reset() {
        Store.reset();
    }
}
