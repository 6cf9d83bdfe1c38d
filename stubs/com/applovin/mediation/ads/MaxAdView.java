// Stand-in for the ad network SDK, used in place of the real library, which is not available here.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {

    private static final long REFRESH_INTERVAL_MILLIS = 5000;

    private final String adUnitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean autoRefresh = false;

    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (!autoRefresh) {
                return;
            }
            loadAd();
            mainHandler.postDelayed(this, REFRESH_INTERVAL_MILLIS);
        }
    };

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    /**
     * No request is made: offline gives a failure, otherwise a made-up ad loads at once.
     */
    public void loadAd() {
        final boolean connected = AdSupport.isConnected(getContext());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    if (listener != null) {
                        listener.onAdLoadFailed(adUnitId, AdSupport.noNetworkError());
                    }
                    return;
                }
                MaxAd ad = AdSupport.newAd(adUnitId, null);
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
                // A banner that is in a layout is displayed as soon as it loads
                if (getParent() != null) {
                    if (listener != null) {
                        listener.onAdDisplayed(ad);
                    }
                    if (revenueListener != null) {
                        revenueListener.onAdRevenuePaid(ad);
                    }
                }
            }
        });
    }

    public void startAutoRefresh() {
        autoRefresh = true;
        mainHandler.removeCallbacks(refreshRunnable);
        mainHandler.postDelayed(refreshRunnable, REFRESH_INTERVAL_MILLIS);
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        mainHandler.removeCallbacks(refreshRunnable);
    }
}
