/*
 * Returns a unique ID read via SdkUtils.getString from the app context, defaulting to empty.
 */
package app.analytics;

import strings.StringDecoder;

public class DeviceIdHelper {

    public static String getUniqueId() {
        return SdkUtils.getString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }
}
