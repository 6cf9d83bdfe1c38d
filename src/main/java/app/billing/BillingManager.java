/*
 * Wraps a Play Billing client for one Activity and turns its purchase results into BillingListener
 * calls. The constructor builds the client with this object as its purchases listener and connects
 * at once, calling onSetupFinished on success. Product details fetched by querySkuDetails are
 * cached in a map keyed by SKU, and the price, description, acknowledge-type and revenue lookups
 * read that map. Purchases from onPurchasesUpdated, or replayed by queryPurchases and
 * queryPurchaseHistory through handlePurchasesResult, each reach handlePurchase, which
 * acknowledges or consumes them, notifies the listener and reports revenue. Work that needs the
 * service goes through executeWhenConnected, which runs it at once or reconnects first; only the
 * details map is guarded by a lock.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import strings.StringDecoder;

import model.PurchaseInfo;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles all the interactions with Play Store (via Billing library), maintains connection to it through BillingClient
 * and caches temporary states/data if needed
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Sentinel held by setupResponseCode until the first setup callback arrives; isSetupSuccessful
     * treats it as not ready because it is not 0.
     */
    public static final int UNSET_STATE = -1;
    private static String TAG = "";

    private static final String EXTRA;

    static {
        // Both constants are assigned once, when the class loads, and are used as log tags and
        // messages.
        TAG = StringDecoder.decode(new byte[]{}, "");
        EXTRA = StringDecoder.decode(new byte[]{}, "");
    }

    private final Activity mActivity;
    private final BillingListener listener;

    /**
     * Not final because destroy sets it to null after ending the connection; handlePurchasesResult
     * checks for null, while the other methods dereference it directly.
     */
    private BillingClient billingClient;
    /**
     * Cache of details keyed by SKU, filled only by successful querySkuDetails results; it also
     * serves as the lock object for every read and write of itself.
     */
    private final Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
    /**
     * Purchases acknowledged or consumed successfully; handlePurchasesResult clears it before each
     * replay, so after a replay it holds only purchases confirmed from that result onward.
     */
    private final Set<Purchase> acknowledgedPurchases = new HashSet<Purchase>();
    /**
     * Holds purchase tokens passed to consume, not SKUs; created on first use and never emptied,
     * so each token is sent for consumption at most once per manager.
     */
    private Set<String> requestedSkus;

    // Whether the billing service is connected
    private boolean isConnected;
    // Store the state of connection
    private int setupResponseCode = UNSET_STATE;

    /**
     * Listener to the updates that happen when purchases list was updated or consumption of the
     * item was finished
     */
    public interface BillingListener {

        /**
         * Called only after the first connection started by the constructor reports code 0; if
         * that setup fails it is not called.
         */
        void onSetupFinished();
        /**
         * Receives the code of every purchases update before any purchase is handled, including
         * replays from handlePurchasesResult, which always pass 0.
         */
        void onUpdateResponse(int responseCode);

        /**
         * Called only after the acknowledge or consume request for the purchase returns code 0.
         */
        void onPurchased(Purchase purchase);
        /**
         * Receives the token and response code from consume's callback, for both success and
         * failure.
         */
        void onConsumed(String token, int responseCode);
    }

    /**
     * Callback for response.
     */
    public interface ResponseCallback {
        void onResponseCode(int statusCode);
    }

    /**
     * startConnection stores the setup code only after running its onConnect callback, so inside
     * onSetupFinished for the first connection this still returns false.
     */
    boolean isSetupSuccessful() {
        // 0 is the OK response code
        return setupResponseCode == 0;
    }
    /**
     * Handles the purchase
     * @param purchase Purchase to be handled
     */
    private void handlePurchase(Purchase purchase) {
        PurchaseInfo info = new PurchaseInfo();
        info.uid = App.userId;
        info.vn = purchase.getSku();

        DebugLog.logDebug(TAG, String.format(StringDecoder.decode(new byte[]{}, ""), purchase.ih(), purchase.getPurchaseState(), purchase.ij()));
        // 1 is the purchased state
        if (purchase.getPurchaseState() != 1) {
            // Purchases in any state other than purchased, such as pending, are neither
            // acknowledged nor consumed here and are not recorded or reported.
            return;
        }
        // Both branches are asynchronous and report only on code 0; a failed acknowledge or
        // consume is dropped silently, leaving the purchase out of acknowledgedPurchases and
        // unreported.
        if (requiresAcknowledge(purchase) ) {
            // These purchases are acknowledged, all others are consumed.
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            // The callback runs later, so the debug log at the end of this method runs before the
            // acknowledge result is known.
            billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {

                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    if (billingResult.getResponseCode() != 0) {
                        return;
                    }

                    // Recorded before notifying, so a listener that inspects this manager sees the
                    // purchase as already handled.
                    acknowledgedPurchases.add(purchase);
                    listener.onPurchased(purchase);

                    Purchase p = purchase;
                    // On the acknowledge path revenue is tracked only for purchases with a
                    // non-empty order ID, while the consume path below tracks every consumed
                    // purchase.
                    if (p != null && !TextUtils.isEmpty(p.getOrderId())) {

                        /* AppsFlyer */
                        trackPurchaseRevenue(purchase, StringDecoder.decode(new byte[]{}, ""));
                    }
                }
            });
        } else {
            ConsumeParams params = ConsumeParams
                    .newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            // Consuming makes the item purchasable again; the purchase is recorded and reported
            // just as on the acknowledge path.
            billingClient.consumeAsync(params, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    if (billingResult.getResponseCode() == 0) {
                        acknowledgedPurchases.add(purchase);
                        listener.onPurchased(purchase);

                        /* AppsFlyer */
                        trackPurchaseRevenue(purchase, StringDecoder.decode(new byte[]{}, ""));
                    }
                }
            });
        }

        DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, "") + purchase + StringDecoder.decode(new byte[]{}, "") + purchase.getSignature() + purchase.ii());
    }

    /**
     * Check if the purchase is acknowledged instead of consumed.
     */
    public boolean requiresAcknowledge(Purchase purchase) {
        // A cached details type decides; for a SKU not yet queried the decision falls back to a
        // name prefix, so the answer for one SKU can change once querySkuDetails has cached it.
        synchronized (skuDetails) {
            if (skuDetails.containsKey(purchase.getSku())) {
                // containsKey and get run under the same lock, and the map only ever receives
                // non-null details, so get cannot return null here.
                return TextUtils.equals(skuDetails.get(purchase.getSku()).getType(), StringDecoder.decode(new byte[]{}, ""));
            }
            return purchase.getSku().startsWith(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Check if the SKU is acknowledged instead of consumed.
     */
    public boolean requiresAcknowledgeForSku(String sku) {
        // Same rule as requiresAcknowledge but for a bare SKU string; the two must be changed
        // together to stay consistent.
        synchronized (skuDetails) {
            if (skuDetails.containsKey(sku)) {
                return TextUtils.equals(skuDetails.get(sku).getType(), StringDecoder.decode(new byte[]{}, ""));
            }
            return sku.startsWith(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Connecting starts here, so the listener must be ready to receive onSetupFinished as soon as
     * setup completes.
     */
    public BillingManager(Activity mActivity, final BillingListener listener) {
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        this.mActivity = mActivity;
        this.listener = listener;

        // This object is registered as the PurchasesUpdatedListener, so every purchase flow result
        // comes back through onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this.mActivity)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        /* Start Service to Connect For the first time */
        startConnection(new Runnable() {
            @Override
            public void run() {
                // Runs only when setup returned code 0, because startConnection skips onConnect on
                // any other code.
                listener.onSetupFinished();
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    /**
     * Use it to get a Price for a special SKU
     * @param sku Product ID
     */
    public String getPrice(String sku) {
        // Returns an empty string, never null, when the SKU has no cached details.
        synchronized (skuDetails) {
            String value = "";
            if (skuDetails.containsKey(sku)) {
                SkuDetails details = skuDetails.get(sku);
                if (details != null) {
                    value = details.getPrice();
                }
            }
            return value;
        }
    }

    /**
     * Use it to get a Description for a special SKU
     * @param sku Product ID
     */
    public String getDescription(String sku) {
        // Like getPrice, yields an empty string for an uncached SKU rather than null.
        synchronized (skuDetails) {
            String value = "";
            if (skuDetails.containsKey(sku)) {
                SkuDetails details = skuDetails.get(sku);
                if (details != null) {
                    value = details.iq();
                }
            }
            return value;
        }
    }

    /**
     * Use it to get a Details for a special SKU
     * @param sku Product ID
     */
    public SkuDetails getSkuDetails(String sku) {
        // Returns null for an uncached SKU; trackPurchaseRevenue checks for this before reading
        // prices.
        synchronized (skuDetails) {
            SkuDetails details = null;
            if (skuDetails.containsKey(sku)) {
                details = skuDetails.get(sku);
            }
            return details;
        }
    }

    /* Override of the PurchasesUpdatedListener */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Reached both from the billing client and from handlePurchasesResult, which passes a
        // built result with code 0.
        int responseCode = billingResult.getResponseCode();
        listener.onUpdateResponse(responseCode);

        // 0 is OK, 1 is user canceled
        if (responseCode == 0 && purchases != null) {
            // Each purchase is handled on its own, so one that is not in the purchased state does
            // not stop the rest.
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (responseCode == 1) {
            DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
            // A cancel also shows a short toast on the owning Activity, beyond notifying the
            // listener above.
            Toast.makeText(mActivity, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        } else {
            // Any other code, or code 0 with a null list, is only logged together with the
            // client's debug message.
            DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, "") + responseCode + billingResult.getDebugMessage());
        }
    }

    /**
     * Launches the purchase flow for a cached SKU; returns false for unknown SKUs.
     */
    public boolean isPurchased(String sku) {
        // The lock on the details map stays held while the purchase flow is launched; an SKU must
        // have been cached by querySkuDetails or the result is false.
        synchronized (skuDetails) {
            if (!skuDetails.containsKey(sku)) {
                return false;
            }
            SkuDetails details = skuDetails.get(sku);
            return launchPurchaseFlow(details);
        }
    }

    /**
     * Start a purchase flow
     */
    public boolean launchPurchaseFlow(SkuDetails skuDetails) {
        // Checks the stored setup code rather than reconnecting through executeWhenConnected, so a
        // flow cannot start before a successful setup has been recorded.
        if (!isSetupSuccessful()) {
            return false;
        }

        // Retrieve a value for "skuDetails" by calling querySkuDetailsAsync().
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        BillingResult responseCode = billingClient.launchBillingFlow(mActivity, flowParams);
        // True means the flow was launched, not that the item was bought; the outcome arrives
        // later in onPurchasesUpdated.
        return responseCode.getResponseCode() == 0;
    }

    public Context getContext() {
        return mActivity;
    }

    /**
     * Clean up billing manager. Should be called when your Activity is destroyed
     */
    public void destroy() {
        DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));

        // The client is ended and cleared only when it reports ready; otherwise the reference is
        // kept.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;

        }
    }

    /**
     * Get the details of all available products by its SKU
     * @param skuType Product type
     */
    public void querySkuDetails(final String skuType, final List<String> skus, final SkuDetailsResponseListener callback) {
        // The query is deferred until a connection exists; if the connection attempt fails,
        // neither the query nor the callback runs.
        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skus)
                        .setType(skuType);

                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> skuDetailsList) {
                        // Only a successful, non-null result updates the cache, and details for
                        // SKUs not in this result stay as they were; the callback below is called
                        // in every case, after the cache update, so it can already read the new
                        // prices.
                        if (responseCode.getResponseCode() == 0 && skuDetailsList != null) {
                            synchronized (skuDetails) {
                                // Update local cached details map
                                for (SkuDetails d : skuDetailsList) {
                                    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + d);
                                    // put replaces older details for the same SKU with the newest
                                    // ones.
                                    skuDetails.put(d.getSku(), d);
                                }
                            }
                        }
                        // Notify external listener/callback
                        callback.onSkuDetailsResponse(responseCode, skuDetailsList);
                    }
                });
            }
        });
    }

    /**
     * Consumes purchase
     */
    public void consume(final String purchaseToken, String purchaseId) {
        // A repeated token returns before any consume call, so onConsumed is not raised for the
        // duplicate.
        if (requestedSkus == null) {
            requestedSkus = new HashSet<String>();
        }
        else if (requestedSkus.contains(purchaseToken)) {
            DebugLog.logVerbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // The token is recorded before connecting or consuming, so a consume that later fails
        // still blocks another attempt with the same token on this instance.
        requestedSkus.add(purchaseToken);

        final ConsumeResponseListener responseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                listener.onConsumed(purchaseToken, billingResult.getResponseCode());
            }
        };

        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                final ConsumeParams.Builder builder = ConsumeParams.newBuilder();
                builder.setPurchaseToken(purchaseToken);
                billingClient.consumeAsync(builder.build(), responseListener);
            }
        });
    }

    /**
     * Gets the last response code back from the Play Server to know what is the state of your connection
     */
    public int getSetupResponseCode() {
        // Holds -1 until the first setup callback; each later startConnection overwrites it with
        // its latest code, including failures.
        return setupResponseCode;
    }

    /**
     * Checks whether the billing feature is supported
     */
    public boolean checkFeatureSupport() {
        // Asks the client about a single feature; queryPurchases and queryPurchaseHistory call it
        // from inside their connected runnables.
        BillingResult responseCode = billingClient.isFeatureSupported(StringDecoder.decode(new byte[]{}, ""));
        if (responseCode.getResponseCode() != 0) {
            DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, "") + responseCode.getResponseCode());
        }
        return (responseCode.getResponseCode() == 0);
    }

    /**
     * Queries the account for all purchases
     */
    public void queryPurchases() {
        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                // One start time is shared, so the second log reports the total time of both
                // queries, not the second one alone.
                long time = System.currentTimeMillis();
                // Synchronous query that runs on whatever thread executes the runnable, either the
                // caller's or the setup callback's.
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(StringDecoder.decode(new byte[]{}, ""));
                DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + (System.currentTimeMillis() - time) + StringDecoder.decode(new byte[]{}, ""));
                // If the feature is supported, the second query's purchases are added as well
                if (checkFeatureSupport()) {
                    // A second purchase type is queried only when the feature check above
                    // succeeds.
                    Purchase.PurchasesResult extraResult = billingClient.queryPurchases(StringDecoder.decode(new byte[]{}, ""));
                    DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + (System.currentTimeMillis() - time) + StringDecoder.decode(new byte[]{}, ""));
                    DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + extraResult.getResponseCode() + StringDecoder.decode(new byte[]{}, "") + extraResult.getPurchasesList().size());

                    if (extraResult.getResponseCode() == 0) {
                        // The second list is added into the first result's own list, and the
                        // merged result keeps the first query's response code, so if the first
                        // query failed handlePurchasesResult drops both lists.
                        purchasesResult.getPurchasesList().addAll(extraResult.getPurchasesList());
                    }
                    else  {
                        DebugLog.logError(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    }
                }
                else if (purchasesResult.getResponseCode() == 0) {
                    // This logging branch and the next run only when the feature is unsupported,
                    // so in the supported case the first query's code is not logged.
                    DebugLog.logVerbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                } else {
                    DebugLog.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + purchasesResult.getResponseCode());
                }
                // Every result is passed on, and handlePurchasesResult discards it if its code is
                // not 0.
                handlePurchasesResult(purchasesResult);
            }
        });
    }

    /**
     * Queries the purchase history of the given type and handles the records as purchases.
     */
    public void queryPurchaseHistory(final String skuType) {
        executeWhenConnected(new Runnable() {
            @Override
            public void run() {

                // For the one type that needs the feature, the query stops silently when the
                // feature is unsupported; a null skuType would throw here.
                if (skuType.equals(StringDecoder.decode(new byte[]{}, "")) && !checkFeatureSupport()) {
                    return;
                }

                billingClient.queryPurchaseHistoryAsync(skuType, new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                        // The catch also covers failures while building Purchase objects from the
                        // records, so nothing escapes into the client's callback.
                        try {
                            if (billingResult.getResponseCode() == 0) {
                                //noinspection deprecation
                                List<Purchase> purchases = new ArrayList<Purchase>();
                                for (PurchaseHistoryRecord rec : list) {
                                    // Each history record is rebuilt as a Purchase from two of its
                                    // values, the second being its signature, so it can travel the
                                    // same path as live purchases.
                                    purchases.add(new Purchase(rec.ij(), rec.getSignature()));
                                }
                                Purchase.PurchasesResult purchasesResult =
                                        new Purchase.PurchasesResult(billingResult, purchases);
                                //noinspection ConstantConditions
                                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + billingResult + StringDecoder.decode(new byte[]{}, "") + purchasesResult.getPurchasesList());
                                handlePurchasesResult(purchasesResult);
                            }
                            else {
                                // Failures are logged through Log.d directly rather than DebugLog
                                // and are not passed to the listener.
                                Log.d(StringDecoder.decode(new byte[]{}, ""), String.format(StringDecoder.decode(new byte[]{}, ""), billingResult.getResponseCode(), billingResult.getDebugMessage()));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

            }
        });

    }

    /**
     * Only code 0 sets the connected flag and runs onConnect; on any other code the runnable is
     * dropped, so work queued through executeWhenConnected is lost and must be requested again.
     */
    public void startConnection(final Runnable onConnect) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + responseCode);

                if (responseCode == 0) {
                    isConnected = true;
                    if (onConnect != null) {
                        onConnect.run();
                    }
                }

                // Stored after onConnect has run, which is why isSetupSuccessful is still false
                // inside that callback on the first connection.
                setupResponseCode = responseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag is cleared; the next executeWhenConnected call starts a new
                // connection.
                isConnected = false;
            }
        });
    }

    /**
     * There is no queue: each call made while disconnected issues its own startConnection with its
     * own runnable.
     */
    private void executeWhenConnected(Runnable executeOnConnect) {
        if (isConnected) {
            executeOnConnect.run();
        }
        else {
            startConnection(executeOnConnect);
        }

    }

    private void handlePurchasesResult(Purchase.PurchasesResult purchasesResult) {
        // Skips replays after destroy has cleared the client and any failed query result.
        if (billingClient == null || purchasesResult.getResponseCode() != 0) {
            DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, "") + purchasesResult.getResponseCode() + StringDecoder.decode(new byte[]{}, "") );
            return;
        }
        DebugLog.logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Cleared before the replay, so the set is rebuilt from the purchases that this result
        // acknowledges or consumes.
        acknowledgedPurchases.clear();

        BillingResult.Builder builder =
                BillingResult.newBuilder();
        // A result with code 0 sends the list down the success branch of onPurchasesUpdated, and
        // the listener sees onUpdateResponse(0).
        builder.setResponseCode(0);
        onPurchasesUpdated(builder.build(), purchasesResult.getPurchasesList());
    }

    /**
     * Tracks purchase revenue
     */
    private void trackPurchaseRevenue(Purchase purchaseDetails, String purchaseType) {

        if (purchaseDetails == null) return;

        // Revenue needs cached details, so purchases of SKUs never fetched by querySkuDetails are
        // not tracked.
        SkuDetails skuDet = getSkuDetails(purchaseDetails.getSku());

        if (skuDet == null) return;

        /* build InApp Event */

        String af_event_name = StringDecoder.decode(new byte[]{}, "");

        // The event name depends on purchaseType matching a decoded constant; both callers in
        // handlePurchase pass decoded constants.
        if (TextUtils.equals(purchaseType, StringDecoder.decode(new byte[]{}, ""))) {
            af_event_name = StringDecoder.decode(new byte[]{}, "");
        }

        // price is given in micros
        double revenue = skuDet.in() / 1000000.0d;
        // The division above scales the value from in() by one million, so 4990000 becomes 4.99,
        // which is sent together with the currency and the order ID.
        String currency = skuDet.ip();
        String purchase_ident = purchaseDetails.getOrderId();

        try {
            // Exceptions are printed and swallowed; the listener has already been notified before
            // this method runs, so a tracking failure changes nothing else.
            com.appsflyer.b_2.a(af_event_name, revenue, currency, purchase_ident);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        /* Optional tracker, looked up by reflection */

        try {
            // The tracker class and a static method taking Context, String and String are found by
            // name at runtime; if the class is absent the exception is only printed.
            Class<?> trackerClass = Class.forName(StringDecoder.decode(new byte[]{}, ""));
            Method trackerMethod = trackerClass.getMethod(StringDecoder.decode(new byte[]{}, ""), Context.class, String.class, String.class);
            // Invoked with a null receiver, so the method must be static; it uses the application
            // context of App.activity rather than mActivity, and its last argument joins the price
            // string, currency and the in() value.
            trackerMethod.invoke(null, App.activity.getApplicationContext(), af_event_name, skuDet.getPrice() + StringDecoder.decode(new byte[]{}, "") + currency + StringDecoder.decode(new byte[]{}, "") + skuDet.in());
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (InvocationTargetException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            // The catch-all also covers runtime failures such as a null App.activity, so no
            // exception leaves this method.
            ex.printStackTrace();
        }

    }


}
