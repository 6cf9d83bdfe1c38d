// Stand-in for the attribution SDK, used in place of the real library, which is not available here.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {

    private static final String TAG = "Adjust";

    private Adjust() {
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        if (adRevenue == null) {
            return;
        }
        // Only logs, unlike the real SDK, which reports the revenue.
        Log.i(TAG, "Ad revenue: " + adRevenue);
    }
}
