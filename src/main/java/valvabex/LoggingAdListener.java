/*
 * Fallback listener that only writes each callback to the Android log at error level under a fixed
 * tag. Every boolean method returns true, so BufferedAdListener treats everything as accepted and
 * keeps nothing pending. The message includes the placement id for rewarded video and interstitial
 * events and the value for consent and user id. Banner events log no id, and no list or string
 * payload is logged.
 */
package valvabex;

import android.util.Log;

import strings.StringDecoder;
import com.appsflyer.m_2;
import com.appsflyer.o_2;

import java.util.List;

public class LoggingAdListener implements AdEventListener {

    /**
     * Static and not final, and shared by all instances.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    @Override
    public void onFlush() {
        // Log.e is used for every callback, including routine ones, so all these entries show at
        // error level.
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onInitFailed(String failureMessage) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean setConsent(boolean consent) {
        // String concatenation renders the boolean as the text true or false.
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + consent);
        return true;
    }

    @Override
    public boolean setUserId(String uid) {
        // A null uid is appended as the text null rather than throwing.
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + uid);
        return true;
    }

    @Override
    public void onRewardedVideoAdOpened(String placementId) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
    }

    @Override
    public void onRewardedVideoAdClosed(String placementId) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
    }

    @Override
    public void onRewardedVideoAdClicked(String placementId) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
    }

    @Override
    public void onRewardedVideoAdRewarded(String placementId) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
    }

    @Override
    public void onInterstitialAdClicked(String placementId) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
    }

    @Override
    public void onInterstitialAdOpened(String placementId) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
    }

    @Override
    public void onInterstitialAdClosed(String placementId) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + placementId);
    }

    @Override
    public void onBannerAdClicked(String placementId) {
        // placementId is ignored, so the message is the same for any banner placement.
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onBannerAdShown(String placementId) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onBannerAdHidden(String placementId) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean onDeviceBatch(List<com.appsflyer.d_2> deviceList) {
        // The list is neither logged nor kept. Returning true stops BufferedAdListener from
        // storing it for a resend, so its contents are discarded.
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onAttributionBatch(List<o_2> attributions) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onInstallBatch(List<com.appsflyer.d_2> installList) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onSessionBatch(List<m_2> sessionList) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onTokenSent(String token) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onEventTracked(String event) {
        // A tracked event is reported as accepted even though only a fixed message is logged.
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onPurchaseVerified(String event) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onCustomerSet(String customerId) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }
}
