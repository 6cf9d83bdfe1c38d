/*
 * Process-wide static state that the billing classes share: the current activity, the event
 * callback and the user id.
 */
package app.billing;

import android.app.Activity;

public class App {
    public static Activity activity = null;
    public static BillingCallback callback = null;
    public static String userId = "";
}
