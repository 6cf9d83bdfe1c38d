package app.analytics;

import strings.StringDecoder;

public class ReportEndpoints {

    public static final String REPORT_CLIENT_EVENTS_PATH =
            StringDecoder.decode(new byte[]{},
                    "");
    public static final String GET_REPORT_MSGID_PATH =
            StringDecoder.decode(new byte[]{},
                    "");
    public static final int DEFAULT_VERSION =
            1;
}
