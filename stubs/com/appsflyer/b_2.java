// Stand-in for the attribution SDK's event calls, used in place of the real SDK, which is not available here:
// it logs what the app reports and keeps an id made once per install.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class b_2 {
    private static final String TAG = "AppsFlyer";
    private static final String PREFS = "appsflyer_standin";
    private static final String ID_KEY = "install_id";

    public static void cW(String eventName) {
        Log.v(TAG, "event " + eventName);
    }

    public static void a(String eventName, double revenue, String currency, String orderId) {
        Log.v(TAG, "purchase " + eventName + " " + revenue + " " + currency + " " + orderId);
    }

    public static void o(Map extraData) {
        Log.v(TAG, "extra data " + extraData);
    }

    public static void onResume() {
        Log.v(TAG, "resume");
    }

    public static void onPause() {
        Log.v(TAG, "pause");
    }

    // The id made on the first call of an install, kept in the stand-in's own preferences
    public static synchronized String nT() {
        Context context = h_2.nX();
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(ID_KEY, null);
        if (id == null) {
            id = System.currentTimeMillis() + "-" + UUID.randomUUID();
            prefs.edit().putString(ID_KEY, id).apply();
        }
        return id;
    }
}
