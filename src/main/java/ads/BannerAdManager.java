/*
 * Keeps one bottom-anchored banner view for the app through a singleton. attach records the
 * activity and container, sizes the banner from the screen width and calls reset, which recycles
 * any previous view and starts a new load. showBannerAd later places the loaded view at the bottom
 * of the container or of the activity content and starts auto refresh. Load events reach an
 * optional AdListener with an empty placement, and a failed load sets a flag that makes the next
 * show call reload instead of display. The unit id must be set before attach, because attach
 * triggers the load.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import strings.StringDecoder;
import app.ads.BannerAdView;

public class BannerAdManager {
    private static String TAG = "";

    private static final BannerAdManager INSTANCE = new BannerAdManager();

    /**
     * Static, so the one view is shared through the singleton; it is null until loadAd creates one
     * and again after reset recycles it.
     */
    private static BannerAdView adView;

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    private BannerAdManager() {

    }

    public static BannerAdManager getInstance() {
        return INSTANCE;
    }

    private Activity activity = null;
    private ViewGroup container = null;
    private AdListener listener = null;
    private String adUnitId = "";

    private int width, height;

    /**
     * Set by the load-failure callback and cleared at the start of each loadAd; while it is set,
     * showBannerAd reloads instead of showing.
     */
    private boolean loadFailed = false;

    public void attach(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;

        reset();

        // Banner height follows a 6.4:1 aspect ratio of the screen width
        width = activity.getResources().getDisplayMetrics().widthPixels;
        // For a screen 1080 pixels wide the height is 1080 / 6.4 = 168.75, truncated to 168
        // pixels.
        height = (int) (width / 6.4f);
    }

    private void loadAd() {
        // Loading stops with a log entry when no unit id was set or when it equals the decoded
        // value checked below, which leaves adView null so showBannerAd does nothing.
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        loadFailed = false;

        // An existing view is kept, so a new view is only built after reset has recycled and
        // cleared the old one.
        if (adView != null)
            return;

        adView = new BannerAdView(adUnitId, activity);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null)
                    listener.onAdLoaded("");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Marks the failure so that the next showBannerAd call recycles this view and
                // starts a fresh load.
                loadFailed = true;
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                if (listener != null)
                    listener.onAdLoadFailed("");
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null)
                    listener.onAdShown("");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (listener != null)
                    listener.onAdHidden("");
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null)
                    listener.onAdClicked("");

            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });
        adView.loadAd();
    }

    private boolean isAvailable() {
        return activity != null;
    }

    public void showBannerAd(int position) {
        // After a failed load nothing is shown on this call; reset builds a new view and loads
        // again, so the caller has to call showBannerAd again later.
        if (loadFailed) {
            reset();
            return;
        }

        if (adView == null || !isAvailable())
            return;

        // A view that already has a parent is already on screen; adding it a second time would
        // make the framework throw, so repeat calls are ignored.
        if (adView.getView().getParent() != null)
            return;

        if (container != null) {
            if (container instanceof FrameLayout) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM);
                container.addView(adView.getView(), lp);

            } else if (container instanceof RelativeLayout) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                container.addView(adView.getView(), lp);

            } else {
                // For any other container type the banner is added to the activity content view,
                // bottom-centred, just as when no container was given.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                lp.bottomMargin = 0;
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                activity.addContentView(adView.getView(), lp);

            }

        } else {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            lp.bottomMargin = 0;
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            activity.addContentView(adView.getView(), lp);

        }

        // Refresh starts only once the view is attached to the layout.
        adView.startAutoRefresh();
    }

    public void reset() {
        if (adView != null)
            adView.recycle();
        adView = null;

        // Reloads only after attach has supplied an activity; before that, reset merely drops the
        // view.
        if (isAvailable())
            loadAd();
    }

    public BannerAdManager setListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    public BannerAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

}
