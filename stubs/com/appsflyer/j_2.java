// Stand-in for the ad SDK's start-up helper, used in place of the real SDK, which is not available here: it logs.
package com.appsflyer;

import android.app.Activity;
import android.util.Log;

public class j_2 {
    private static final String TAG = "AdSdk";

    public static void n(Activity activity) {
        Log.v(TAG, "start " + activity.getClass().getSimpleName());
    }

    public static void o(Activity activity) {
        Log.v(TAG, "mediation debugger " + activity.getClass().getSimpleName());
    }

    public static void onResume(Activity activity) {
        Log.v(TAG, "resume");
    }

    public static void onPause(Activity activity) {
        Log.v(TAG, "pause");
    }
}
