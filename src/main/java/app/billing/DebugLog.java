/*
 * Debug and verbose messages reach the Android log only after setDebug(true); errors are always
 * logged.
 */
package app.billing;

import android.util.Log;

public class DebugLog {
    private static boolean debug = false;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void logDebug(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (debug) {
            Log.v(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
