// Stand-in for the attribution SDK's context holder, used in place of the real SDK, which is not available here:
// it hands on to the app's own AppContext.
package com.appsflyer;

import android.content.Context;
import android.os.Handler;

import app.analytics.AppContext;

public class h_2 {
    // whether the app is in the foreground
    public static boolean XY = false;

    public static Context nX() {
        return AppContext.getContext();
    }

    public static Handler getHandler() {
        return AppContext.getHandler();
    }
}
