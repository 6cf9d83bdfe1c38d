/*
 * Declares Detail, the BaseResponse type argument holding one PurchaseItem and an int status.
 */
package app.update;

import json.JsonField;
import model.BaseResponse;

public class DetailResponse extends BaseResponse<DetailResponse.Detail> {

    public static class Detail {
        @JsonField("")
        public PurchaseResponse.PurchaseItem detail;
        @JsonField("")
        public int status;
    }
}
