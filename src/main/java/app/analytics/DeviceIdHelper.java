package app.analytics;

import codec.StringDecoder;

public class DeviceIdHelper {

    public static String getUniqueId() {
        return SdkUtils.getStoredString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }
}
