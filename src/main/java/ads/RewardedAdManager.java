/*
 * Holds one rewarded ad for a configured ad unit, reports its lifecycle to an AdListener and keeps
 * an ad loading. setAdUnitId must be called before load, which creates the ad, attaches a MAX
 * listener and requests the first ad. Failed loads or displays retry with exponential backoff on
 * the app handler, while a successful load or display resets the backoff. Closing an ad requests
 * the next one at once. Every event is reported under the static currentPlacement, which is the
 * placement last passed to a successful show.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import strings.StringDecoder;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import app.ads.RewardedAd;
import app.analytics.AppContext;

public class RewardedAdManager {
    private static String TAG = "";

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    private static final RewardedAdManager INSTANCE = new RewardedAdManager();

    private RewardedAdManager() {
    }

    public static RewardedAdManager getInstance() {
        return INSTANCE;
    }

    private RewardedAd rewardedAd;
    private String adUnitId = "";
    private int retryCount = 0;
    /**
     * Set when an ad is displayed and cleared when it is hidden, so a nonzero value means a
     * display started and no hide has been reported yet.
     */
    private long lastShownTime = 0;

    private AdListener listener = null;

    /**
     * Returns this without loading when no ad unit id is set, or when the id equals a second
     * decoded string. Otherwise rewardedAd is replaced by RewardedAd.getInstance for this id and
     * activity.
     */
    public RewardedAdManager load(Activity activity) {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }

        if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }

        rewardedAd = RewardedAd.getInstance(adUnitId, activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (listener != null) {
                    // currentPlacement holds whatever showRewardedVideo last set, so events before
                    // any show report the field's initial value.
                    listener.onAdRewarded(currentPlacement);

                }

            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null) {
                    listener.onAdLoaded(currentPlacement);

                }

                resetRetry();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError fail) {
                Log.e(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + fail.getAdLoadFailureInfo());
                if (listener != null) {
                    listener.onAdLoadFailed(currentPlacement);

                }
                // Each consecutive failure doubles the next retry delay; see scheduleRetry.
                scheduleRetry();

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

                lastShownTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onAdShown(currentPlacement);
                }
                resetRetry();
            }

            @Override
            public void onAdHidden(MaxAd ad) {

                // Clearing the marker stops hasRewardedVideo from treating this finished display
                // as stuck.
                lastShownTime = 0;
                if (listener != null) {
                    listener.onAdHidden(currentPlacement);
                }
                resetRetry();
                if (rewardedAd != null) {

                    // The next ad is requested immediately after a close, with the backoff already
                    // reset.
                    rewardedAd.loadAd();
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {

                if (listener != null) {

                    listener.onAdClicked(currentPlacement);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError fail) {
                Log.e(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + fail.getAdLoadFailureInfo());

                // A display failure is not forwarded to the listener, only retried with backoff,
                // and lastShownTime is left as it was.
                scheduleRetry();
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {

            }
        });

        rewardedAd.loadAd();
        return this;
    }

    /**
     * True only when an ad is ready; the placement is not used.
     */
    public boolean hasRewardedVideo(String placement) {
        if (rewardedAd == null) {
            return false;
        }

        if (rewardedAd.isReady()) {
            return true;
        }

        // If a display started more than 45 seconds ago and no hide has arrived, the marker is
        // cleared and a fresh load starts. This call still returns false.
        if (lastShownTime > 0 && System.currentTimeMillis() - lastShownTime > 45 * 1000) {
            lastShownTime = 0;
            rewardedAd.loadAd();
        }

        return false;
    }

    public void showRewardedVideo(String placement) {
        if (!hasRewardedVideo(placement)) {

            return;
        }
        // Set before showAd, so the display, click, reward and hide callbacks for this show carry
        // this placement.
        currentPlacement = placement;
        rewardedAd.showAd(placement);
    }

    public RewardedAdManager setListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    public RewardedAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * Reloads the current rewardedAd, and does nothing if load never created one.
     */
    private final Runnable retryRunnable = new Runnable() {

        @Override
        public void run() {

            if (rewardedAd != null) {

                rewardedAd.loadAd();
            }
        }
    };

    /**
     * The delay is 2^retryCount seconds, with the exponent capped at 9. retryCount 0 gives 1000 ms
     * and 3 gives 8000 ms, and from 9 on every retry waits 512000 ms. The counter grows after
     * posting and is cleared by resetRetry.
     */
    private void scheduleRetry() {
        // 指数回退，直到达到最大延迟
        if (retryCount > 9) {
            retryCount = 9;
        }
        int delayMillis = (int) Math.pow(2, retryCount) * 1000;
        AppContext.getHandler().postDelayed(retryRunnable, delayMillis);
        retryCount++;
    }

    private void resetRetry() {

        retryCount = 0;

    }

    /**
     * Static and shared by every callback; only showRewardedVideo changes it.
     */
    public static String currentPlacement = "";
}
