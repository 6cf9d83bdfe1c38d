// Stand-in for the attribution SDK's log helper, used in place of the real SDK, which is not available here.
package com.appsflyer;

import android.util.Log;

public class a_2 {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
