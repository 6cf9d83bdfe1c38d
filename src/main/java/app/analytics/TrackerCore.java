/*
 * Queues tracked events in memory and uploads them as one JSON report on a single background
 * thread. track adds an event, or, unless duplicates are allowed, raises the count of the queued
 * entry with the same name. Account change, session start, resume and pause each schedule a flush.
 * send snapshots the queue under the tasks lock, builds and posts the report outside the lock, and
 * removes the snapshot only after a non-null response, so events added meanwhile stay queued.
 * Nothing is sent until onAccountChanged has stored a non-empty server address.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import events.TrackedEvent;

class TrackerCore {

    private static String TAG = "TrackerCore";

    /**
     * Every read and write of this list is done while holding the list itself as the lock.
     */
    final List<TaskState> tasks = new ArrayList<>();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Turning this off only stops new events; already queued ones are still sent by later flushes.
     */
    private volatile boolean trackingEnabled = true;
    /**
     * Volatile because onAccountChanged writes it on the caller's thread while send reads it on
     * the executor thread.
     */
    private volatile String serverAddress;

    void track(String appId, TrackedEvent event, boolean allowDuplicate) {
        if (!trackingEnabled || event == null) {
            return;
        }
        long now = System.currentTimeMillis();
        synchronized (tasks) {
            // Entries are matched by name alone. Two events named "level_up" from different appIds
            // merge into the first entry, giving count 2 and the newer time, and the second
            // event's data is not kept.
            if (!allowDuplicate) {
                for (TaskState state : tasks) {
                    if (TextUtils.equals(state.getEvent().getName(), event.getName())) {
                        state.setCount(state.getCount() + 1);
                        state.setLastUpdate(now);
                        return;
                    }
                }
            }
            TaskState state = new TaskState(appId, event);
            state.setCount(1);
            state.setLastUpdate(now);
            tasks.add(state);
        }
    }

    void setTrackingEnabled(boolean enabled) {
        trackingEnabled = enabled;
    }

    void onAccountChanged() {
        // The empty default makes send return at once, so events keep queueing until an address is
        // saved.
        serverAddress = SdkUtils.getString(AppContext.getContext(), PrefKeys.URL_PREFIX_KEY, "");
        flush();
    }

    void startSession() {
        flush();
    }

    void onResume() {
        flush();
    }

    void onPause() {
        // The pause time is saved before the flush is scheduled, so it is stored even when no
        // report can be sent.
        SdkUtils.saveLong(AppContext.getContext(), PrefKeys.APP_PAUSE_TIME_KEY, System.currentTimeMillis());
        flush();
    }

    void flush() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                send();
            }
        });
    }

    // Runs on the executor thread only, so one report is in flight at a time.
    private void send() {
        String address = serverAddress;
        if (TextUtils.isEmpty(address)) {
            return;
        }
        List<TaskState> sent;
        JSONArray events = new JSONArray();
        try {
            synchronized (tasks) {
                if (tasks.isEmpty()) {
                    return;
                }
                // The copy lets the network call below run without holding the lock that track
                // needs.
                sent = new ArrayList<>(tasks);
                for (TaskState state : sent) {
                    JSONObject item = state.getEvent().toJson();
                    // Each entry's key is written under "appId", with its merged count and last
                    // update time.
                    item.put("appId", state.getKey());
                    item.put("count", state.getCount());
                    item.put("lastUpdate", state.getLastUpdate());
                    events.put(item);
                }
            }
            Context context = AppContext.getContext();
            JSONObject report = new JSONObject();
            report.put("events", events);
            report.put("manufacturer", DeviceInfoUtils.getManufacturer());
            report.put("model", DeviceInfoUtils.getModel());
            report.put("systemVersion", AppInfo.getSystemVersion());
            report.put("versionName", AppInfo.getVersionName(context));
            report.put("language", AppInfo.getLanguage());

            String response = SdkUtils.postRequest(address + ReportEndpoints.REPORT_CLIENT_EVENTS_PATH, report.toString());
            // A null response leaves the queue untouched, and the same events go out again on the
            // next flush.
            if (response == null) {
                Log.v(TAG, "report not sent, keeping " + sent.size() + " events");
                return;
            }
            synchronized (tasks) {
                // Only entries from the snapshot are removed; entries that track added during the
                // upload remain.
                tasks.removeAll(sent);
            }
            Log.v(TAG, "report sent, dropped " + sent.size() + " events");
        } catch (Exception e) {
            Log.e(TAG, "flush failed", e);
        }
    }
}
