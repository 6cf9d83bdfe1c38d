package app.update;

import json.JsonField;
import model.BaseResponse;

public class MessageResponse extends BaseResponse<MessageResponse.Message2> {
    public static class Message2 {
        @JsonField("")
        public String message;
    }

}
