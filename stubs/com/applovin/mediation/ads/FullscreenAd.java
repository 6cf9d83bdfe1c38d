// Stand-in for the ad network SDK, used in place of the real library, which is not available here.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

// Load and show cycle shared by interstitial and rewarded ads; outcomes are posted on the main looper.
abstract class FullscreenAd {

    private final String adUnitId;
    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready = false;

    FullscreenAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        final boolean connected = AdSupport.isConnected(activity);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = connected;
                if (listener == null) {
                    return;
                }
                if (connected) {
                    listener.onAdLoaded(AdSupport.newAd(adUnitId, null));
                } else {
                    listener.onAdLoadFailed(adUnitId, AdSupport.noNetworkError());
                }
            }
        });
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        final MaxAd ad = AdSupport.newAd(adUnitId, placement);
        if (!ready) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdDisplayFailed(ad, AdSupport.notReadyError());
                    }
                }
            });
            return;
        }

        // One show per load
        ready = false;
        // Displayed, revenue paid, shown and hidden all run in this one posted task, with no time
        // on screen, while the SDK reports hidden only when the user closes the ad.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDisplayed(ad);
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                onAdShown(ad);
                if (listener != null) {
                    listener.onAdHidden(ad);
                }
            }
        });
    }

    // Called between revenue paid and hidden; rewarded ads report the reward here.
    void onAdShown(MaxAd ad) {
    }
}
