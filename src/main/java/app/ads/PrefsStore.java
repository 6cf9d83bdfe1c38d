package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.applovin.mediation.MaxAd;

import app.analytics.AppContext;

// Counts ad events per type and action in a preferences file of its own.
public class PrefsStore {

    private static final String PREFS_NAME = "ad_records";

    private PrefsStore() {
    }

    /**
     * Synchronized so two calls cannot read the same count and both store it plus one.
     */
    public static synchronized void record(String type, String action, MaxAd ad) {
        Context context = AppContext.getContext();
        // Before AppContext.init there is no context, and the event is dropped uncounted.
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // For example, type "banner" and action "click" give the key "banner:click".
        String key = type + ":" + action;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
