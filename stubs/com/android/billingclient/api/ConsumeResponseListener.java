// Stand-in for the store's billing library, used in place of the real library, which is not available here.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
