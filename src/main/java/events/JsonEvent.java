/*
 * A tracked event holding a JSONObject, nested under "value" in the report. A null value leaves
 * the key out, since org.json's put drops nulls.
 */
package events;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonEvent extends TrackedEvent {

    private final JSONObject value;

    public JsonEvent(String name, JSONObject value) {
        super(name);
        this.value = value;
    }

    @Override
    protected void putValues(JSONObject json) throws JSONException {
        json.put("value", value);
    }
}
