// Stand-in for the ad network SDK, used in place of the real library, which is not available here.
package com.applovin.mediation.ads;

import android.content.Context;
import android.net.ConnectivityManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

// Helpers shared by the stand-in ad formats.
final class AdSupport {

    static final String NETWORK_NAME = "stand-in network";

    private AdSupport() {
    }

    // A load succeeds only while the device has a connected network.
    @SuppressWarnings("deprecation")
    static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        android.net.NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Revenue is derived from unit id and placement: between 0.001 and 0.011 per impression.
    static MaxAd newAd(String adUnitId, String placement) {
        int hash = (adUnitId + "/" + placement).hashCode() & 0x7fffffff;
        double revenue = 0.001 + (hash % 1000) / 100000.0;
        return new MaxAd(adUnitId, placement, NETWORK_NAME, revenue);
    }

    static MaxError noNetworkError() {
        return new MaxError("No network connection");
    }

    static MaxError notReadyError() {
        return new MaxError("Ad is not ready");
    }
}
