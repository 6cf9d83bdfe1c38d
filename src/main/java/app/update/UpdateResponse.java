/*
 * Declares UpdateItem for BaseResponse, a wide flat record of strings, numbers and flags plus
 * nested types reused from other responses: PurchaseResponse.Page as info and RemoteConfig.Section
 * as style.
 */
package app.update;

import json.JsonField;
import model.BaseResponse;

public class UpdateResponse extends BaseResponse<UpdateResponse.UpdateItem> {
    public static class UpdateItem {
        @JsonField("")
        public String label;
        @JsonField("")
        public float weight;
        @JsonField("")
        public String caption;
        /**
         * payload, attachment and metadata are typed Object, so callers must check the runtime
         * type before casting.
         */
        @JsonField("")
        public Object payload;
        @JsonField("")
        public Object attachment;
        @JsonField("")
        public Object metadata;
        @JsonField("")
        public String notice = null;
        @JsonField("")
        public boolean flag;
        @JsonField("")
        public String foreground;
        @JsonField("")
        public String category;
        @JsonField("")
        public int viewKind;
        @JsonField("")
        public String uid;
        @JsonField("")
        public int height;
        @JsonField("")
        public PatchInfo badge;
        @JsonField("")
        public int kind;
        @JsonField("")
        public String summary;
        @JsonField("")
        public String hint;
        @JsonField("")
        public int mode;
        /**
         * A Page, so a later page can be folded into it with mergeFrom; it starts null.
         */
        @JsonField("")
        public PurchaseResponse.Page info = null;
        @JsonField("")
        public int margin;
        @JsonField("")
        public ZipInfo extra;
        @JsonField("")
        public RemoteConfig.Section style;
        @JsonField("")
        public int width;
        @JsonField("")
        public String background;
        @JsonField("")
        public String subtitle;
        @JsonField("")
        public int padding;
        @JsonField("")
        public String tag;
        @JsonField("")
        public String version;
        @JsonField("")
        public String token;
        /**
         * A plain string with no format check here.
         */
        @JsonField("")
        public String ipCountryCode;
    }

    /**
     * PatchInfo pairs a url with its ver, localVersion, md5 and signature strings plus the forced,
     * patch and enabled flags.
     */
    public static class PatchInfo {
        @JsonField("")
        public String ver;
        @JsonField("")
        public boolean forced;
        @JsonField("")
        public String localVersion;
        @JsonField("")
        public String md5;
        @JsonField("")
        public boolean patch;
        @JsonField("")
        public String signature;
        @JsonField("")
        public boolean enabled;
        @JsonField("")
        public String url;
    }

    /**
     * ZipInfo holds an int minVersion and maxVersion alongside path and zip strings; nothing here
     * checks that min does not exceed max.
     */
    public static class ZipInfo {
        @JsonField("")
        public int maxVersion;
        @JsonField("")
        public int minVersion;
        @JsonField("")
        public String path;
        @JsonField("")
        public String zip;
    }

}
