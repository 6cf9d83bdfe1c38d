/*
 * A tracked event carrying one string under "value". A null string leaves the key out of the JSON.
 */
package events;

import org.json.JSONException;
import org.json.JSONObject;

public class StringEvent extends TrackedEvent {

    private final String value;

    public StringEvent(String name, String value) {
        super(name);
        this.value = value;
    }

    @Override
    protected void putValues(JSONObject json) throws JSONException {
        json.put("value", value);
    }
}
