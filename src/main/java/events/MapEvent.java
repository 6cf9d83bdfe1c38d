/*
 * A tracked event whose map is copied when it is built, so later changes to the caller's map do
 * not show up. putValues nests it under "params" and writes nothing when the map was null.
 */
package events;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MapEvent extends TrackedEvent {

    private final Map<String, Object> params;

    public MapEvent(String name, Map<String, Object> params) {
        super(name);
        this.params = params == null ? null : new HashMap<String, Object>(params);
    }

    @Override
    protected void putValues(JSONObject json) throws JSONException {
        if (params != null) {
            json.put("params", new JSONObject(params));
        }
    }
}
