/*
 * A tracked event writing its text under "property" rather than "value". A null value drops the
 * key, as org.json's put removes null values.
 */
package events;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyEvent extends TrackedEvent {

    private final String value;

    public PropertyEvent(String name, String value) {
        super(name);
        this.value = value;
    }

    @Override
    protected void putValues(JSONObject json) throws JSONException {
        json.put("property", value);
    }
}
