package app.ads;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one wrapper per rewarded ad unit id in a static map. Each wrapper sits over the
 * MaxRewardedAd from MaxRewardedAd.getInstance, and attaches to it a listener and a revenue
 * listener. Events go to one optional app listener. Display and click events are also passed to
 * PrefsStore.record. Paid revenue goes to Adjust, then to an optional revenue listener, then to
 * PrefsStore.record. Because wrappers live in the static map for the whole process, a listener set
 * on one stays in place until it is replaced.
 */
public class RewardedAd {

    // One wrapper per ad unit id
    private static final Map<String, RewardedAd> INSTANCES = new HashMap<>();

    /**
     * A single slot, replaced by each setListener call; a second screen that sets its own listener
     * takes events away from the first.
     */
    private MaxRewardedAdListener rewardedListener;
    private MaxAdRevenueListener revenueListener;
    private MaxRewardedAd rewardedAd;

    /**
     * Returns the cached wrapper whenever one exists for the id, ignoring the new activity. For
     * example, calling with id A from two screens returns the wrapper built for the first screen
     * both times.
     */
    public static RewardedAd getInstance(String adUnitId, Activity activity) {
        RewardedAd instance = INSTANCES.get(adUnitId);
        if (instance != null) {
            return instance;
        }
        // Only the first call for an id builds the wrapper and stores it in the map, and the
        // constructor attaches its listeners only then.
        RewardedAd newInstance = new RewardedAd(adUnitId, activity);
        INSTANCES.put(adUnitId, newInstance);
        return newInstance;
    }

    private RewardedAd(String adUnitId, Activity activity) {
        // The SDK object is got through getInstance rather than built with new, and the internal
        // listeners are set on it once, while this wrapper is being built.
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoStarted(ad);
                }
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoCompleted(ad);
                }
            }

            // The reward is forwarded exactly as the SDK gave it; this wrapper does not grant
            // anything itself.
            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (rewardedListener != null) {
                    rewardedListener.onUserRewarded(ad, reward);
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                if (rewardedListener != null) {
                    rewardedListener.onAdLoadFailed(s, maxError);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdDisplayed(ad);
                }

                // The app listener runs first, then PrefsStore.record receives two decoded strings
                // and the ad.
                PrefsStore.record(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdHidden(ad);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdClicked(ad);
                }

                PrefsStore.record(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                if (rewardedListener != null) {
                    rewardedListener.onAdDisplayFailed(ad, maxError);
                }
            }
        });

        // Each paid-revenue event is handled in a fixed order: the Adjust report, then the app
        // revenue listener, then PrefsStore.record.
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Any exception from building or sending the Adjust report is printed and then
                // swallowed, so the app listener and the record call still run.
                try {
                    AdjustAdRevenue adRevenue = new AdjustAdRevenue(StringDecoder.decode(new byte[]{}, ""));
                    adRevenue.setRevenue(ad.getRevenue(), StringDecoder.decode(new byte[]{},
                            ""));
                    adRevenue.setAdRevenueNetwork(ad.getNetworkName());
                    adRevenue.setAdRevenueUnit(ad.getAdUnitId());
                    adRevenue.setAdRevenuePlacement(ad.getPlacement());
                    Adjust.trackAdRevenue(adRevenue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }

                PrefsStore.record(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }
        });
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.rewardedListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    /**
     * This is true only once a load has succeeded and that ad has not yet been shown, so a caller
     * should check it before showAd.
     */
    public boolean isReady() {
        return rewardedAd.isReady();
    }

    public void showAd() {
        rewardedAd.showAd();
    }

    /**
     * The placement is passed to the SDK with the show call, and revenue events then report it
     * through getPlacement.
     */
    public void showAd(String placement) {
        rewardedAd.showAd(placement);
    }

    /**
     * The outcome arrives later through onAdLoaded or onAdLoadFailed on whichever listener is
     * currently set.
     */
    public void loadAd() {
        rewardedAd.loadAd();
    }

}
