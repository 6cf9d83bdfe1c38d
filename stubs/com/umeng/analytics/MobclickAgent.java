// Stand-in for the event-counter SDK, used in place of the real SDK, which is not available here: it logs each event.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    /**
     * The context is ignored; nothing is counted or sent.
     */
    public static void onEvent(Context context, String eventId) {
        Log.v(TAG, "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.v(TAG, "onEvent " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.v(TAG, "onEvent " + eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        Log.v(TAG, "onEventValue " + eventId + " " + map + " " + value);
    }
}
