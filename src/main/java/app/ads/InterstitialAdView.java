/*
 * Wraps one MaxInterstitialAd for one ad unit. Its listener events are forwarded to a single
 * optional app listener. Paid revenue is reported to Adjust, then passed to an optional revenue
 * listener, then passed to PrefsStore.record. Display and click events are also passed to
 * PrefsStore.record. The usual sequence is loadAd, then wait for onAdLoaded or check isReady, then
 * showAd.
 */
package app.ads;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import strings.StringDecoder;

public class InterstitialAdView {

    /**
     * Only one app listener is held at a time; setListener replaces it, and a null value leaves
     * events handled internally only.
     */
    private MaxAdListener adListener;
    private MaxAdRevenueListener revenueListener;
    private MaxInterstitialAd interstitialAd;

    public InterstitialAdView(String adUnitId, Activity activity) {
        interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        // The internal listener is set in the constructor, so events from the first load reach the
        // wrapper before any app listener has been supplied.
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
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

                // The app listener is notified first, then PrefsStore.record receives two decoded
                // strings and the ad.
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

        // Each paid-revenue event is handled in a fixed order: the Adjust report, then the app
        // revenue listener, then PrefsStore.record.
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Any exception from building or sending the Adjust report is printed and then
                // swallowed, so the rest of the handler still runs.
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

    /**
     * This reports the SDK's own ready state, which is true only after a load has succeeded and
     * before that ad has been shown.
     */
    public boolean isReady() {
        return interstitialAd.isReady();
    }

    public void loadAd() {
        interstitialAd.loadAd();
    }

    public void showAd() {
        interstitialAd.showAd();
    }

    /**
     * The placement is passed to the SDK with the show call, and revenue events then report it
     * through getPlacement.
     */
    public void showAd(String placement) {
        interstitialAd.showAd(placement);
    }

    public void setListener(MaxAdListener listener) {
        this.adListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

}
