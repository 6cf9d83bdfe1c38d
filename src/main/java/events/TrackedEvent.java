/*
 * Base for tracked events. It stores a name and the wall-clock creation time in milliseconds, and
 * toJson writes those two keys before calling the subclass's putValues. A JSONException is logged,
 * and the partly filled object is still returned instead of being thrown.
 */
package events;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TrackedEvent {

    private static String TAG = "TrackedEvent";

    private final String name;
    private final long time;

    protected TrackedEvent(String name) {
        this.name = name;
        this.time = System.currentTimeMillis();
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("time", time);
            putValues(json);
        } catch (JSONException e) {
            Log.e(TAG, "toJson failed for " + name, e);
        }
        return json;
    }

    protected abstract void putValues(JSONObject json) throws JSONException;
}
