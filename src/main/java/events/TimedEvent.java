/*
 * A tracked event carrying nine extra fields, all set once in the constructor; putValues writes
 * each under its own key. Some keys differ from the field names: eventValue goes under "value" and
 * secondDuration under "seconds". A null string field produces no key. A NaN or infinite
 * secondDuration makes put throw, which toJson logs, keeping the keys written before it.
 */
package events;

import org.json.JSONException;
import org.json.JSONObject;

public class TimedEvent extends TrackedEvent {

    private final String duration;
    private final String eventValue;
    private final String lastPage;
    private final String currentPage;
    private final double secondDuration;
    private final String pkgName;
    private final String bookName;
    private final String type;
    private final String sex;

    public TimedEvent(String event, String duration, String eventValue, String lastPage, String currentPage,
                      double secondDuration, String pkgName, String bookName, String type, String sex) {
        super(event);
        this.duration = duration;
        this.eventValue = eventValue;
        this.lastPage = lastPage;
        this.currentPage = currentPage;
        this.secondDuration = secondDuration;
        this.pkgName = pkgName;
        this.bookName = bookName;
        this.type = type;
        this.sex = sex;
    }

    @Override
    protected void putValues(JSONObject json) throws JSONException {
        json.put("duration", duration);
        json.put("value", eventValue);
        json.put("lastPage", lastPage);
        json.put("currentPage", currentPage);
        json.put("seconds", secondDuration);
        json.put("pkgName", pkgName);
        json.put("bookName", bookName);
        json.put("type", type);
        json.put("sex", sex);
    }
}
