package app.analytics;

import strings.StringDecoder;

public class PrefKeys {

    public static final String URL_PREFIX_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String UID_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String MSGID_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String WSS_URL_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String APP_PAUSE_TIME_KEY = StringDecoder.decode(new byte[]{},
            "");
}
