/*
 * Wraps a single banner MaxAdView so the app can add it to a layout, load it and remove it, while
 * events pass through internal listeners. Each listener event is forwarded to one optional app
 * listener set with setListener. Display, click and paid-revenue events are also passed to
 * PrefsStore.record. Paid revenue is first reported to Adjust. Auto-refresh is tied to whether the
 * view has a parent: it is checked on each load and is stopped by recycle.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import strings.StringDecoder;

public class BannerAdView {

    /**
     * At most one app listener is held, and a later setListener call replaces it; while it is
     * null, events are only handled internally.
     */
    private MaxAdViewAdListener adListener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdView adView = null;
    /**
     * Mirrors the last start or stop call made through this class, so onAdLoaded restarts refresh
     * only when this wrapper stopped it.
     */
    private boolean autoRefreshEnabled = true;

    /**
     * The internal listeners are attached right away, so they see every event from the first load,
     * whether or not an app listener has been set yet.
     */
    public BannerAdView(String adUnitId, Activity activity) {
        adView = new MaxAdView(adUnitId, activity);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdExpanded(ad);
                }
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdCollapsed(ad);
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // Only keep refreshing while the banner is attached to a parent
                if (!isVisible()) {
                    // A loaded banner with no parent stops refreshing; it resumes on a later load
                    // once it has been added to a layout.
                    stopAutoRefresh();
                } else if (!autoRefreshEnabled) {
                    // Refresh is restarted only when the view has a parent but the flag is false,
                    // which avoids calling startAutoRefresh on every load.
                    startAutoRefresh();
                }
                if (adListener != null) {
                    adListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                if (adListener != null) {
                    adListener.onAdLoadFailed(s, maxError);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdDisplayed(ad);
                }

                // The app listener runs first, then the display is passed to PrefsStore.record
                // with two decoded strings and the ad.
                PrefsStore.record(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdHidden(ad);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdClicked(ad);
                }

                PrefsStore.record(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                if (adListener != null) {
                    adListener.onAdDisplayFailed(ad, maxError);
                }
            }
        });
        // Adjust reporting, the app's revenue listener and PrefsStore.record run in that order for
        // every paid-revenue event.
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // The report is built from the ad's revenue, network name, ad unit id and
                // placement, paired with two decoded strings.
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

    public void setListener(MaxAdViewAdListener listener) {
        this.adListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    /**
     * The caller picks the size in pixels or a LayoutParams constant such as MATCH_PARENT; after
     * this the view has a parent and later loads keep refreshing.
     */
    public void addToLayout(FrameLayout frameLayout, int width, int height) {
        frameLayout.addView(adView, new FrameLayout.LayoutParams(width, height));
    }

    /**
     * Having a parent is taken as being visible; a null view or an exception from getParent counts
     * as not visible.
     */
    private boolean isVisible() {
        if (adView != null) {
            try {
                return adView.getParent() != null;
            } catch (Exception e) {
                // not in parent
            }
        }
        return false;
    }

    public void loadAd() {
        if (adView != null) {
            adView.loadAd();
        }
    }

    /**
     * Both refresh methods do nothing when adView is null, and in that case the flag is left
     * unchanged.
     */
    public void stopAutoRefresh() {
        if (adView != null) {
            adView.stopAutoRefresh();
            autoRefreshEnabled = false;
        }
    }

    public void startAutoRefresh() {
        if (adView != null) {
            adView.startAutoRefresh();
            autoRefreshEnabled = true;
        }
    }

    public ViewParent getParent() {
        return adView.getParent();
    }

    public View getView() {
        return adView;
    }

    /**
     * Refresh is stopped first, so that a banner which is removed from its layout does not go on
     * fetching ads.
     */
    public void recycle() {
        stopAutoRefresh();
        if (adView != null) {
            try {
                // The parent is cast to ViewGroup, and removeView detaches the banner, so the same
                // object can be added to a layout again later.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
            } catch (Exception e) {
                // not in parent
            }
        }
    }

    public void clean() {

    }

}
