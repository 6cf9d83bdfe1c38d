/*
 * Declares Time, the BaseResponse type argument, holding one int time value.
 */
package app.update;

import json.JsonField;
import model.BaseResponse;

public class TimeResponse extends BaseResponse<TimeResponse.Time> {
    public static class Time {
        @JsonField("")
        public int time;
    }

}
