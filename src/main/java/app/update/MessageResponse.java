/*
 * Declares Message, the BaseResponse type argument, carrying a single string message.
 */
package app.update;

import json.JsonField;
import model.BaseResponse;

public class MessageResponse extends BaseResponse<MessageResponse.Message> {
    public static class Message {
        @JsonField("")
        public String message;
    }

}
