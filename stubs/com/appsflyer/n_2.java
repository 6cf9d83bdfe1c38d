// Stand-in for the crash and session reporter, used in place of the real SDK, which is not available here: it logs.
package com.appsflyer;

import android.app.Activity;
import android.util.Log;

public class n_2 {
    private static final String TAG = "Reporter";

    public static void onResume(Activity activity) {
        Log.v(TAG, "resume");
    }

    public static void onPause(Activity activity) {
        Log.v(TAG, "pause");
    }

    public static void reportError(String error) {
        Log.e(TAG, "error " + error);
    }
}
