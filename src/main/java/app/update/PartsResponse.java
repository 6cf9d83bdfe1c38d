/*
 * Declares PartResults for BaseResponse: a status and a list of Part entries, each with an int id,
 * an owner and its list of PartFile records.
 */
package app.update;

import java.util.List;

import json.JsonField;
import model.BaseResponse;

public class PartsResponse extends BaseResponse<PartsResponse.PartResults> {
    public static class PartResults {
        @JsonField("")
        public int status;
        @JsonField("")
        public List<Part> results;
    }
    public static class Part {
        @JsonField("")
        public List<PartFile> parts;
        /**
         * Reuses RemoteConfig.Stats, so an owner carries an expireTime and a retryCount.
         */
        @JsonField("")
        public RemoteConfig.Stats owner;
        @JsonField("")
        public int id;
    }
    public static class PartFile {
        @JsonField("")
        public String name;
        @JsonField("")
        public String remotePath;
        @JsonField("")
        public String localPath;
    }

}
