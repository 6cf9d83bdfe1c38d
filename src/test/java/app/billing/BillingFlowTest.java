/*
 * Runs purchases through the game bridge against TestStore, which each test resets, seeds with one
 * product JSON and sets to pay or not. buyGems queries the SKU, launches the flow and returns the
 * one purchase JSON the game received. owned() asks the store's client which purchases remain, and
 * that tells an acknowledged purchase from a consumed one.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.TestStore;
import com.android.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import valvabex.GameSdkBridge;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

// Billing as the program joins it: MainActivity attaches app.session.BillingManager, whose callbacks reach
// the game through ExportJavaFunction. BillingManager2 is a singleton; each method starts a new activity.
@RunWith(RobolectricTestRunner.class)
public class BillingFlowTest {
    /**
     * The product JSON the store returns for "gems", priced at $1.99.
     */
    private static final String GEMS = "{\"productId\":\"gems\",\"price\":\"$1.99\",\"title\":\"Gems\"}";
    private static final String[] IDS = {"gems"};

    private static ActivityController<MainActivity> start(String product, boolean paying) {
        // The store's state is static, so it is reset before it is seeded.
        TestStore.reset();
        TestStore.addProduct(product);
        TestStore.setPaying(paying);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling lets the billing connection finish setup before the test goes on.
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    private static BillingManager manager() {
        // BillingManager2 keeps its BillingManager in a field named billingClient, and reflection
        // fetches it.
        return getField(BillingManager2.getInstance(), "billingClient");
    }

    private static List<Purchase> owned() {
        BillingClient client = getField(manager(), "billingClient");
        return client.queryPurchases("").getPurchasesList();
    }

    // The values that app.session.BillingManager handed to the game under this callback name
    private static List<String> toGame(String name) {
        // Each line is the class, the callback name and the value, joined by spaces; cutting off
        // the prefix leaves the value.
        String prefix = app.session.BillingManager.class + " " + name + " ";
        List<String> values = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ExportJavaFunction")) {
            if (item.msg.startsWith(prefix)) {
                values.add(item.msg.substring(prefix.length()));
            }
        }
        return values;
    }

    private static String buyGems() {
        BillingFlow.querySkus(IDS, null);
        GameSdkBridge.launchBillingFlow("gems");
        shadowOf(getMainLooper()).idle();
        List<String> paid = toGame("onSkuPurchased");
        // Exactly one purchase must have reached the game.
        assertEquals(1, paid.size());
        return paid.get(0);
    }

    @Test
    public void startConnectsQuerySkusCompletesInitAndReleaseEndsTheConnection() {
        ActivityController<MainActivity> controller = start(GEMS, false);
        BillingClient client = getField(manager(), "billingClient");
        // A setup response code of 0 means the connection succeeded.
        assertEquals(0, manager().getSetupResponseCode());
        assertTrue(client.isReady());

        BillingFlow.querySkus(IDS, null);
        assertEquals("$1.99", BillingFlow.getSkuPrice("gems"));
        assertEquals("Gems", BillingFlow.getSkuTitle("gems"));
        // Querying the SKUs completes init, and the game gets one onInitComplete.
        assertEquals(1, toGame("onInitComplete").size());
        assertTrue(GameSdkBridge.isBillingInitSuccess());
        GameSdkBridge.callbackBillingInitSuccess("cb");
        List<ShadowLog.LogItem> calls = ShadowLog.getLogsForTag("ExportJavaFunction");
        String answer = calls.get(calls.size() - 1).msg;
        assertTrue(answer.startsWith("cb ") && answer.endsWith(" true"));

        // Destroying the activity ends the connection, and init no longer reports success.
        controller.pause().stop().destroy();
        assertFalse(client.isReady());
        assertFalse(GameSdkBridge.isBillingInitSuccess());
    }

    @Test
    public void unknownSkuLaunchesNothingAndAnUnpaidFlowEndsUserCanceled() {
        start(GEMS, false);
        BillingFlow.querySkus(IDS, null);
        List<String> errors = toGame("onError");

        GameSdkBridge.launchBillingFlow("unknown");
        shadowOf(getMainLooper()).idle();
        // The unknown SKU added no onError value, so nothing was launched.
        assertEquals(errors, toGame("onError"));

        GameSdkBridge.launchBillingFlow("gems");
        shadowOf(getMainLooper()).idle();
        // The unpaid flow adds an onError value of 1, the user-canceled code.
        errors.add("1");
        assertEquals(errors, toGame("onError"));
        assertTrue(owned().isEmpty());
    }

    @Test
    public void paidFlowIsAcknowledgedOrConsumedByTheRuleAndReachesTheGame() {
        start(GEMS, true);
        // The JSON sent to the game parses as a Purchase with an empty signature.
        Purchase purchase = new Purchase(buyGems(), "");
        assertEquals("gems", purchase.getSku());

        // requiresAcknowledge picks the path: an acknowledged purchase stays as the one owned
        // entry, and a consumed one leaves the store empty.
        boolean acknowledge = manager().requiresAcknowledge(purchase);
        List<Purchase> owned = owned();
        assertEquals(acknowledge, owned.size() == 1 && owned.get(0).ii());

        // The history query hands a purchase the store still owns to the game again
        GameSdkBridge.orderHistory("restore");
        shadowOf(getMainLooper()).idle();
        // There is more than one onSkuPurchased value exactly when the purchase was acknowledged
        // rather than consumed.
        assertEquals(acknowledge, toGame("onSkuPurchased").size() > 1);
    }

    @Test
    public void inAppTypedProductIsConsumedWhateverItsId() {
        // The id is not gems, and the inapp type alone leads to consumption.
        start("{\"productId\":\"coins\",\"type\":\"inapp\"}", true);
        BillingFlow.querySkus(new String[]{"coins"}, null);
        assertFalse(BillingFlow.isSkuOwned("coins"));

        GameSdkBridge.launchBillingFlow("coins");
        shadowOf(getMainLooper()).idle();
        List<String> paid = toGame("onSkuPurchased");
        assertEquals(1, paid.size());
        assertFalse(manager().requiresAcknowledge(new Purchase(paid.get(0), "")));
        // The purchase was consumed, so the store no longer owns it.
        assertTrue(owned().isEmpty());
    }

    @Test
    public void isPurchasedLaunchesOnlyCachedSkusAndTheStoreRefusesUnknownOnes() {
        start(GEMS, false);
        BillingManager manager = manager();
        assertFalse(manager.isPurchased("gems"));
        // The store was not seeded with this product, so it refuses the launch and the call
        // returns false.
        assertFalse(manager.launchPurchaseFlow(new SkuDetails("{\"productId\":\"unknown\"}")));
        assertTrue(manager.launchPurchaseFlow(new SkuDetails(GEMS)));

        BillingFlow.querySkus(IDS, null);
        // Nothing was bought in this test, yet isPurchased turns true once querySkus has cached
        // the SKU.
        assertTrue(manager.isPurchased("gems"));
        // Runs the callbacks of the launched flow before the test ends.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aTokenIsConsumedOnceAndARepeatIsIgnored() {
        start(GEMS, true);
        String paid = buyGems();
        String token = new Purchase(paid, "").getPurchaseToken();

        // Updating the order state with the purchase JSON consumes it, and the store owns nothing
        // afterwards.
        GameSdkBridge.updateOrderState(paid);
        shadowOf(getMainLooper()).idle();
        assertTrue(owned().isEmpty());
        // A second consume of the same token must not reach the store, as the count below shows.
        GameSdkBridge.consumeBillingIapPurchase(token);
        shadowOf(getMainLooper()).idle();

        // BillingManager2.onConsumed logs the token followed by the store's answer, once per consume
        int answers = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Pattern.quote stops characters in the token from acting as regex syntax.
            if (item.msg != null && item.msg.matches(Pattern.quote(token) + "-?\\d+")) {
                answers++;
            }
        }
        assertEquals(1, answers);

        // A consumed purchase is not handed to the game again
        GameSdkBridge.refreshBillingState();
        shadowOf(getMainLooper()).idle();
        // Still one onSkuPurchased value after the refresh.
        assertEquals(1, toGame("onSkuPurchased").size());
    }
}
