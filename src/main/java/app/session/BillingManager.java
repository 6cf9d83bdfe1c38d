/*
 * Single instance that attach registers with BillingFlow as its callback. Each of the four
 * callback methods forwards to the game's scripts through CallBackToJS under this class, using the
 * callback's name as the method name. onResume asks BillingFlow to query purchases again, and
 * onPause does nothing.
 */
package app.session;

import android.app.Activity;

import app.billing.BillingCallback;
import app.billing.BillingFlow;

import layaair.game.browser.ExportJavaFunction;

// The program's billing callback: its answers go to the game's scripts.
public class BillingManager implements BillingCallback {
    private static final BillingManager INSTANCE = new BillingManager();

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    private BillingManager() {
    }

    public void attach(Activity activity) {
        BillingFlow.initialize(activity, this);
    }

    public void onResume(Activity activity) {
        BillingFlow.queryPurchases();
    }

    public void onPause(Activity activity) {
    }

    public boolean isBillingInitSuccess() {
        return BillingFlow.isBillingInitSuccess();
    }

    public void consumeBillingIapPurchase(String purchaseToken) {
        BillingFlow.consume(purchaseToken);
    }

    @Override
    public void onError(int errorCode) {
        ExportJavaFunction.CallBackToJS(BillingManager.class, "onError", errorCode);
    }

    @Override
    public void onInitComplete() {
        // Init completion is always sent as the constant true.
        ExportJavaFunction.CallBackToJS(BillingManager.class, "onInitComplete", true);
    }

    @Override
    public void onPurchaseResult(String data) {
        ExportJavaFunction.CallBackToJS(BillingManager.class, "onPurchaseResult", data);
    }

    @Override
    public void onSkuPurchased(String data, String signature) {
        // Only the purchase data goes to the scripts; the signature is not passed on.
        ExportJavaFunction.CallBackToJS(BillingManager.class, "onSkuPurchased", data);
    }
}
