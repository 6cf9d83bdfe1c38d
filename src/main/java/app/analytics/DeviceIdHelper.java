package app.analytics;

import strings.StringDecoder;

public class DeviceIdHelper {

    public static String getUniqueId() {
        return SdkUtils.getString3(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }
}
