/*
 * Declares RemoteConfigWrapper for BaseResponse: an optional Section and path, where a Section
 * groups Stats by key, a diff of added and removed ProductEntry lists, nested label maps and a
 * Scale.
 */
package app.update;

import java.util.List;
import java.util.Map;

import json.JsonField;
import model.BaseResponse;

public class RemoteConfig extends BaseResponse<RemoteConfig.RemoteConfigWrapper> {
    public static class RemoteConfigWrapper {
        @JsonField("")
        public Section section = null;
        @JsonField("")
        public String path = null;
    }

    public static class RemoteConfigBody {
        @JsonField("")
        public List<ProductEntry> added;
        @JsonField("")
        public List<ProductEntry> removed;
    }
    public static class ProductEntry {
        @JsonField("")
        public String versionName;
        @JsonField("")
        public String name;
    }
    public class Section {
        @JsonField("")
        public Map<String, Stats> items;
        @JsonField("")
        public RemoteConfig.RemoteConfigBody diff;
        /**
         * Two-level string map, read first by an outer key and then by an inner key; it starts
         * null.
         */
        @JsonField("")
        public Map<String, Map<String, String>> labels = null;
        @JsonField("")
        public Scale size;
    }

    public class Scale {
        @JsonField("")
        public float scale;
    }

    /**
     * Also used as the owner of PartsResponse.Part.
     */
    public class Stats {
        @JsonField("")
        public long expireTime;
        @JsonField("")
        public int retryCount;
    }

}
