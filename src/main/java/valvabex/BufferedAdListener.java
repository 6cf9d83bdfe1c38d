/*
 * Singleton listener that forwards every callback to a replaceable delegate and remembers values
 * the delegate refused. Consent and user id are recorded on every call. Batches, token, purchase
 * response and customer value are stored only when the delegate returns false. sendPending replays
 * them once AppState reports initialization: it flushes, pushes the current consent and user id
 * from ConversionTracker, then retries each stored item through the same forwarding methods,
 * clearing it on success.
 */
package valvabex;

import android.text.TextUtils;
import android.util.Log;

import strings.StringDecoder;
import com.appsflyer.m_2;
import com.appsflyer.o_2;
import tracking.ConversionTracker;

import java.util.List;

public class BufferedAdListener implements AdEventListener {

    /**
     * Created eagerly at class load, and the constructor is private, so this is the only instance.
     */
    private static BufferedAdListener INSTANCE = new BufferedAdListener();
    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    private final PendingState pending = new PendingState();
    /**
     * Calls made before setDelegate reach only the logging listener, whose boolean methods all
     * return true, so nothing from that period is stored.
     */
    private AdEventListener delegate = new LoggingAdListener();

    private BufferedAdListener() {
    }

    public static BufferedAdListener getInstance() {
        return INSTANCE;
    }

    public void setDelegate(AdEventListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onFlush() {
        delegate.onFlush();
    }

    @Override
    public void onInitFailed(String failureMessage) {
        delegate.onInitFailed(failureMessage);
    }

    @Override
    public boolean setConsent(boolean consent) {
        // Stored whatever the delegate answers. sendPending sends the ConversionTracker value
        // rather than reading this field.
        pending.consent = consent;
        return delegate.setConsent(consent);
    }

    @Override
    public boolean setUserId(String uid) {
        pending.userId = uid;
        return delegate.setUserId(uid);
    }

    @Override
    public void onRewardedVideoAdOpened(String placementId) {
        delegate.onRewardedVideoAdOpened(placementId);
    }

    @Override
    public void onRewardedVideoAdClosed(String placementId) {
        delegate.onRewardedVideoAdClosed(placementId);
    }

    @Override
    public void onRewardedVideoAdClicked(String placementId) {
        delegate.onRewardedVideoAdClicked(placementId);
    }

    @Override
    public void onRewardedVideoAdRewarded(String placementId) {
        delegate.onRewardedVideoAdRewarded(placementId);
    }

    @Override
    public void onInterstitialAdClicked(String placementId) {
        delegate.onInterstitialAdClicked(placementId);
    }

    @Override
    public void onInterstitialAdOpened(String placementId) {
        delegate.onInterstitialAdOpened(placementId);
    }

    @Override
    public void onInterstitialAdClosed(String placementId) {
        delegate.onInterstitialAdClosed(placementId);
    }

    @Override
    public void onBannerAdClicked(String placementId) {
        delegate.onBannerAdClicked(placementId);
    }

    @Override
    public void onBannerAdShown(String placementId) {
        delegate.onBannerAdShown(placementId);
    }

    @Override
    public void onBannerAdHidden(String placementId) {
        delegate.onBannerAdHidden(placementId);
    }

    @Override
    public boolean onDeviceBatch(List<com.appsflyer.d_2> deviceList) {
        boolean result = delegate.onDeviceBatch(deviceList);
        // Only the latest refused list is kept, so a second refusal overwrites and drops the
        // earlier one.
        if (!result) pending.pendingDeviceList = deviceList;
        return result;
    }

    @Override
    public boolean onAttributionBatch(List<o_2> attributionList) {
        boolean result = delegate.onAttributionBatch(attributionList);
        if (!result) pending.pendingAttributionList = attributionList;
        return result;
    }

    @Override
    public boolean onInstallBatch(List<com.appsflyer.d_2> installList) {
        boolean result = delegate.onInstallBatch(installList);
        if (!result) pending.pendingInstallList = installList;
        return result;
    }

    @Override
    public boolean onSessionBatch(List<m_2> sessionList) {
        boolean result = delegate.onSessionBatch(sessionList);
        if (!result) pending.pendingSessionList = sessionList;
        return result;
    }

    @Override
    public boolean onTokenSent(String token) {
        boolean result = delegate.onTokenSent(token);
        if (!result) pending.pendingToken = token;
        return result;
    }

    @Override
    public boolean onEventTracked(String event) {
        // Events are not buffered, so an event the delegate refuses is not retried.
        return delegate.onEventTracked(event);
    }

    @Override
    public boolean onPurchaseVerified(String jsonVerifyResponse) {
        boolean result = delegate.onPurchaseVerified(jsonVerifyResponse);
        if (!result) pending.pendingVerifyResponse = jsonVerifyResponse;
        return result;
    }

    @Override
    public boolean onCustomerSet(String customerObject) {
        boolean result = delegate.onCustomerSet(customerObject);
        if (!result) pending.pendingCustomerId = customerObject;
        return result;
    }

    public void sendPending() {
        if (AppState.getInstance().initialized) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            // getInstance() returns this same object, so this reaches the delegate directly.
            getInstance().onFlush();
            // Going through setConsent also updates pending.consent with the tracker's value.
            setConsent(ConversionTracker.getInstance().isReportable());

            // A null or empty user id is skipped.
            if (!TextUtils.isEmpty(ConversionTracker.getInstance().userId)) {
                setUserId(ConversionTracker.getInstance().userId);
            }

            // Each stored item is retried independently and in this fixed order, so one failure
            // does not stop later retries. On a repeated refusal the forwarding method re-stores
            // the same value, and the null assignment runs only on success.
            if (pending.pendingDeviceList != null) {
                if (onDeviceBatch(pending.pendingDeviceList)) pending.pendingDeviceList = null;
            }
            if (pending.pendingAttributionList != null) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                if (onAttributionBatch(pending.pendingAttributionList)) pending.pendingAttributionList = null;
            }
            if (pending.pendingInstallList != null) {
                if (onInstallBatch(pending.pendingInstallList)) pending.pendingInstallList = null;
            }
            if (pending.pendingSessionList != null) {
                if (onSessionBatch(pending.pendingSessionList)) pending.pendingSessionList = null;
            }
            if (pending.pendingToken != null) {
                if (onTokenSent(pending.pendingToken)) pending.pendingToken = null;
            }
            if (pending.pendingVerifyResponse != null) {
                if (onPurchaseVerified(pending.pendingVerifyResponse)) pending.pendingVerifyResponse = null;
            }
            if (pending.pendingCustomerId != null) {
                if (onCustomerSet(pending.pendingCustomerId)) pending.pendingCustomerId = null;
            }

        } else {
            // Nothing is replayed and pending values are kept, so a call made after initialization
            // can still send them.
            getInstance().onInitFailed(StringDecoder.decode(new byte[]{}, ""));
        }

    }

    /**
     * Mutable holder that the forwarding methods write and sendPending reads and clears. A null
     * pending field means nothing of that kind is waiting.
     */
    public static class PendingState {
        boolean consent;
        String userId;
        List<com.appsflyer.d_2> pendingDeviceList = null;
        List<o_2> pendingAttributionList = null;
        List<com.appsflyer.d_2> pendingInstallList = null;
        List<m_2> pendingSessionList = null;
        String pendingToken = null;
        String pendingVerifyResponse = null;
        String pendingCustomerId = null;
    }
}
