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

    void onAdLoadFailed(String placementId);

    void onAdShown(String placementId);

    void onInterstitialAdClicked(String placementId);

    void onAdFailed(String placementId);

    void onAdImpression(String placementId);

    void onAdReady(String placementId);

    void onAdExpired(String placementId);

    void onAdRequested(String placementId);

    boolean onDeviceBatch(List<com.appsflyer.d_2> deviceMaps);

    boolean onAttributionBatch(List<o_2> attributions);

    boolean onInstallBatch(List<com.appsflyer.d_2> initMap);

    boolean onSessionBatch(List<m_2> installBatch);

    boolean onTokenSent(String token);

    boolean onEventTracked(String eventName);

    public boolean onPurchaseVerified(String jsonVerifyResonse);

    public boolean onCustomerSet(String customerObject);
}
