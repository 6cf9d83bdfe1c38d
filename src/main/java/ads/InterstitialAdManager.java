/*
 * Manages a single full-screen ad through a singleton. load builds the ad view for the set unit id
 * and begins loading, showInterstitialAd displays it under a placement once it reports ready, and
 * the listener forwards each event to an optional AdListener tagged with the placement last shown.
 * Failed loads or displays schedule a reload with exponential backoff on the app handler, while
 * successful loads, displays and hides reset the backoff. Closing an ad starts loading the next
 * one and records the close time, which callers read through getLastDisplayTime.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import strings.StringDecoder;
import app.ads.InterstitialAdView;
import app.analytics.AppContext;

import java.util.Date;

public class InterstitialAdManager {

    /**
     * Static and set by showInterstitialAd just before showing, so callbacks report the placement
     * of the most recent show; events before any show report the empty initial value.
     */
    public static String placement = "";
    private static String TAG = "";

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    private static final InterstitialAdManager INSTANCE = new InterstitialAdManager();

    private InterstitialAdManager() {

    }

    public static InterstitialAdManager getInstance() {
        return INSTANCE;
    }

    private InterstitialAdView interstitialAd;
    private long lastDisplayTime = 0;
    private AdListener listener = null;
    private String adUnitId = "";

    /**
     * Each call builds a new view and listener in place of any view already held; the unit id must
     * be set first, or the call only logs and returns.
     */
    public InterstitialAdManager load(Activity activity) {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }

        if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }

        interstitialAd = new InterstitialAdView(adUnitId, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null)
                    listener.onAdLoaded(placement);

                resetRetry();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                if (listener != null)
                    listener.onAdLoadFailed(placement);

                scheduleRetry();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null)
                    listener.onAdShown(placement);

                // The time is recorded at display and again at hide, so once the ad has closed
                // lastDisplayTime holds the close time.
                recordDisplayTime();

                resetRetry();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                resetRetry();

                // Loads the next ad right after one closes so that a later show can find it ready.
                if (interstitialAd != null)
                    interstitialAd.loadAd();

                if (listener != null)
                    listener.onAdHidden(placement);

                recordDisplayTime();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null)
                    listener.onAdClicked(placement);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());

                // A display failure goes through the same backoff as a load failure and ends in a
                // fresh loadAd on the same view.
                scheduleRetry();
            }
        });
        interstitialAd.loadAd();

        return this;
    }

    /**
     * The result depends only on whether a view exists and reports isReady; the placement argument
     * does not change it.
     */
    public boolean hasInterstitialAd(String placement) {
        if (interstitialAd == null)
            return false;

        if (interstitialAd.isReady())
            return true;

        return false;
    }

    public void showInterstitialAd(String placement) {
        if (hasInterstitialAd(placement)) {
            InterstitialAdManager.placement = placement;
            interstitialAd.showAd(placement);
        }
    }

    public long getLastDisplayTime() {
        return lastDisplayTime;
    }

    public void recordDisplayTime() {
        // Milliseconds since the epoch, on the same scale as System.currentTimeMillis.
        lastDisplayTime = new Date().getTime();
    }

    public InterstitialAdManager setListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    public InterstitialAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * Exponent of the next backoff delay, cleared by resetRetry after a load, display or hide.
     */
    private int retryAttempt = 0;

    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (interstitialAd != null)
                interstitialAd.loadAd();
        }
    };

    // Exponential backoff, the exponent capped at 9
    private void scheduleRetry() {
        if (retryAttempt > 9)
            retryAttempt = 9;

        // Attempts 0, 1 and 2 wait 1, 2 and 4 seconds; because the counter grows after posting and
        // is clamped on the next call, every failure from the tenth on waits 2^9 seconds, or 512
        // seconds.
        int delayMillis = (int) Math.pow(2.0, retryAttempt) * 1000;
        AppContext.getHandler().postDelayed(retryRunnable, delayMillis);
        retryAttempt++;
    }

    private void resetRetry() {
        retryAttempt = 0;
    }


}
