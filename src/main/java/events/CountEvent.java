/*
 * A tracked event that carries one int, written by putValues under "value" next to the name and
 * time.
 */
package events;

import org.json.JSONException;
import org.json.JSONObject;

public class CountEvent extends TrackedEvent {

    private final int value;

    public CountEvent(String name, int value) {
        super(name);
        this.value = value;
    }

    @Override
    protected void putValues(JSONObject json) throws JSONException {
        json.put("value", value);
    }
}
