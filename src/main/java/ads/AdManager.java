/*
 * Single entry point for rewarded, interstitial and banner ads. init gives each format manager one
 * AdListener and starts it, and the has and show methods delegate to those managers. Each listener
 * forwards display, close and click events, plus reward events for rewarded ads, to
 * BufferedAdListener. Interstitials pass two more gates before they show: a sampling check on the
 * conversion progress, and a cooldown measured from the last recorded display time, which the
 * rewarded listener also records when a rewarded ad closes.
 */
package ads;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import valvabex.BufferedAdListener;
import app.utils.SystemUtils;
import strings.StringDecoder;
import com.appsflyer.j_2;
import tracking.ConversionConfigManager;
import tracking.ConversionTracker;

import java.util.Date;

public class AdManager {
    private static String TAG = "";

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    private static final AdManager INSTANCE = new AdManager();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Call this before any has or show call. Rewarded ads start loading first, then interstitials,
     * and the banner is attached to bannerContainer last.
     */
    public void init(Activity activity, ViewGroup bannerContainer) {
        j_2.n(activity);
        initRewardedAds(activity);
        initInterstitialAds(activity);
        initBannerAds(activity, bannerContainer);
    }

    public boolean hasRewardedVideo(String placement) {
        return RewardedAdManager.getInstance().hasRewardedVideo(placement);
    }

    public void showRewardedVideo(String placement) {
        RewardedAdManager.getInstance().showRewardedVideo(placement);
    }

    public boolean hasInterstitialAd(String placement) {
        return InterstitialAdManager.getInstance().hasInterstitialAd(placement);
    }

    /**
     * The sampling check runs before the cooldown. Example: with a threshold of 30 the limit is 30
     * * 1000 = 30000 ms, so a call 20000 ms after the last recorded display only logs and returns.
     */
    public void showInterstitialAd(String placement) {
        if (!SystemUtils.isSampled(ConversionTracker.getInstance().getProgress())) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Date today = new Date();
        // Milliseconds since InterstitialAdManager last recorded a display.
        long timeSpan = today.getTime() - InterstitialAdManager.getInstance().getLastDisplayTime();

        // The threshold is in seconds and is scaled as a float, so timeSpan is compared as a float
        // too.
        if (timeSpan < ConversionConfigManager.getInstance().getThreshold() * 1000.0F) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

            return;
        }
        InterstitialAdManager.getInstance().showInterstitialAd(placement);
    }

    /**
     * bottomHeightDp is passed to BannerAdManager unchanged.
     */
    public void showBannerAd(int bottomHeightDp) {
        BannerAdManager.getInstance().showBannerAd(bottomHeightDp);
    }

    public void destroyBanner() {
        BannerAdManager.getInstance().reset();
    }

    private void initRewardedAds(Activity activity) {
        // Load results are ignored; only display, close, click and reward events are forwarded.
        AdListener listener = new AdListener() {
            @Override
            public void onAdLoaded(String placement) {
            }

            @Override
            public void onAdLoadFailed(String placement) {

            }

            @Override
            public void onAdShown(String placement) {
                BufferedAdListener.getInstance().onRewardedVideoAdOpened(placement);
            }

            @Override
            public void onAdHidden(String placement) {
                BufferedAdListener.getInstance().onRewardedVideoAdClosed(placement);
                // Recording the time here makes a closed rewarded video restart the interstitial
                // cooldown that showInterstitialAd checks.
                InterstitialAdManager.getInstance().recordDisplayTime();
            }

            @Override
            public void onAdClicked(String placement) {

                BufferedAdListener.getInstance().onRewardedVideoAdClicked(placement);

            }

            @Override
            public void onAdRewarded(String placement) {

                BufferedAdListener.getInstance().onRewardedVideoAdRewarded(placement);

            }
        };
        // setListener returns the manager, so the listener is in place before load starts the
        // request.
        RewardedAdManager.getInstance().setListener(listener).load(activity);
    }

    private void initInterstitialAds(Activity activity) {
        // Forwards opened, closed and clicked events. Unlike the rewarded listener, it does not
        // call recordDisplayTime on close.
        AdListener listener = new AdListener() {
            @Override
            public void onAdLoaded(String placement) {
            }

            @Override
            public void onAdLoadFailed(String placement) {

            }

            @Override
            public void onAdShown(String placement) {
                BufferedAdListener.getInstance().onInterstitialAdOpened(placement);
            }

            @Override
            public void onAdHidden(String placement) {

                BufferedAdListener.getInstance().onInterstitialAdClosed(placement);

            }

            @Override
            public void onAdClicked(String placement) {
                BufferedAdListener.getInstance().onInterstitialAdClicked(placement);

            }

            @Override
            public void onAdRewarded(String placement) {
            }
        };
        InterstitialAdManager.getInstance().setListener(listener).load(activity);

    }

    private void initBannerAds(Activity activity, ViewGroup bannerContainer) {
        // Only shown, hidden and clicked banner events are forwarded; attach places the banner
        // into bannerContainer.
        AdListener listener = new AdListener() {
            @Override
            public void onAdLoaded(String placement) {

            }

            @Override
            public void onAdLoadFailed(String placement) {

            }

            @Override
            public void onAdShown(String placement) {

                BufferedAdListener.getInstance().onBannerAdShown(placement);

            }

            @Override
            public void onAdHidden(String placement) {

                BufferedAdListener.getInstance().onBannerAdHidden(placement);

            }

            @Override
            public void onAdClicked(String placement) {
                BufferedAdListener.getInstance().onBannerAdClicked(placement);

            }

            @Override
            public void onAdRewarded(String placement) {

            }
        };
        BannerAdManager.getInstance().setListener(listener).attach(activity, bannerContainer);
    }

}
