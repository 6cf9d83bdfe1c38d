/*
 * Declares HostItem, the BaseResponse type argument: a flat record of title, level, type and
 * status with no nested objects.
 */
package app.update;

import json.JsonField;
import model.BaseResponse;

public class ItemResponse extends BaseResponse<ItemResponse.HostItem> {
    public static class HostItem {
        @JsonField("")
        public String title;
        @JsonField("")
        public int level;
        @JsonField("")
        public String type;
        @JsonField("")
        public int status;
    }

}
