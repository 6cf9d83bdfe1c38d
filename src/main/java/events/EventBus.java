/*
 * Process-wide list of listeners. post calls each registered listener on the caller's thread, in
 * registration order. CopyOnWriteArrayList lets a listener register during a post, but that
 * listener is not called until the next post. A listener registered twice is called twice.
 */
package events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

    public interface Listener {
        void onEvent(EventType type, Object data);
    }

    private static final EventBus INSTANCE = new EventBus();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(Listener listener) {
        listeners.add(listener);
    }

    public void post(EventType type, Object data) {
        for (Listener listener : listeners) {
            listener.onEvent(type, data);
        }
    }
}
