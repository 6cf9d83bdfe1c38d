/*
 * Callbacks for ad display events, each keyed by a placement id, and for handing over batched
 * tracking data, consent, user id, token, purchase response and customer value. BufferedAdListener
 * treats a false return from a boolean method as a refusal and keeps that value for a later
 * resend.
 */
package valvabex;

import com.appsflyer.m_2;
import com.appsflyer.o_2;

import java.util.List;

public interface AdEventListener {

    void onFlush();

    void onInitFailed(String failureMessage);

    boolean setConsent(boolean consent);

    boolean setUserId(String uid);

    void onRewardedVideoAdOpened(String placementId);

    void onRewardedVideoAdClosed(String placementId);

    void onRewardedVideoAdClicked(String placementId);

    void onRewardedVideoAdRewarded(String placementId);

    void onInterstitialAdClicked(String placementId);

    void onInterstitialAdOpened(String placementId);

    void onInterstitialAdClosed(String placementId);

    void onBannerAdClicked(String placementId);

    void onBannerAdShown(String placementId);

    void onBannerAdHidden(String placementId);

    boolean onDeviceBatch(List<com.appsflyer.d_2> deviceList);

    boolean onAttributionBatch(List<o_2> attributions);

    boolean onInstallBatch(List<com.appsflyer.d_2> installList);

    boolean onSessionBatch(List<m_2> sessionList);

    boolean onTokenSent(String token);

    boolean onEventTracked(String eventName);

    public boolean onPurchaseVerified(String jsonVerifyResponse);

    public boolean onCustomerSet(String customerObject);
}
