/*
 * Declares the EntryList type for BaseResponse: a list of EntryItem records, each an int id with
 * an int sortOrder.
 */
package app.update;

import java.util.List;

import json.JsonField;
import model.BaseResponse;

public class EntryListResponse extends BaseResponse<EntryListResponse.EntryList> {
    public static class EntryList {
        @JsonField("")
        public List<EntryItem> entries;
    }

    public static class EntryItem {
        @JsonField("")
        public int id;
        @JsonField("")
        public int sortOrder;
    }

}
