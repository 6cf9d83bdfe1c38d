/*
 * Keeps a persisted history of weights for each id and picks a waterfall strategy for each load
 * request. start stores the ids and listener and creates a task. It uses a ParallelWaterfall on
 * the first call or when more than five minutes have passed since the last parallel run, and a
 * SequentialWaterfall otherwise, then calls prepare on it. Tasks read summed weights to order
 * their slots, add and adjust a fresh history entry per id, and call saveHistory. The manager
 * passes only the current task's success or exhaustion on to the listener.
 */
package ads.waterfall;

import androidx.collection.ArrayMap;

import app.utils.SystemUtils;
import strings.StringDecoder;
import com.appsflyer.h_2;

import tracker.LoadResult;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaterfallManager {

    private static String TAG = "";

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * For each id, the weights of its last MAX_HISTORY runs, oldest first.
     */
    private final Map<String, List<HistoryEntry>> history = new ArrayMap<>();

    /**
     * Set by start and read by WaterfallTask.prepare, so it must be set before a task prepares.
     */
    String[] ids;

    private WaterfallTask currentWaterfall;

    private WaterfallListener listener;

    protected WaterfallManager() {
        // The five-minute clock starts at construction, so a second start within five minutes of
        // it uses the sequential strategy.
        lastRunMillis = System.currentTimeMillis();
        loadHistory();
    }

    /**
     * Sums the stored weights for id, giving 0 for an unknown id and skipping null entries.
     * Example: history [0, 2, 1] gives 3.
     */
    public int totalWeight(String id) {
        if (!history.containsKey(id)) {
            return 0;
        }
        List<HistoryEntry> entries = history.get(id);
        if (entries == null) {
            return 0;
        }

        int weight = 0;
        for (HistoryEntry entry : entries) {
            if (entry == null) continue;
            weight += entry.weight;
        }

        return weight;
    }

    private static WaterfallManager instance;

    public static WaterfallManager getInstance() {
        if (instance == null) {
            instance = new WaterfallManager();
        }

        return instance;
    }

    private long lastRunMillis = 0;

    private boolean firstRun = true;

    private void loadHistory() {
        // Reads the stored encrypted text and rebuilds each id's list in saved order.
        String saved = SystemUtils.getDecryptedString(h_2.nX(), StringDecoder.decode(new byte[]{}, ""), "");

        try {
            JSONObject object = new JSONObject(saved);

            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String k = iterator.next();
                List<HistoryEntry> entries = new LinkedList<>();
                history.put(k, entries);

                JSONArray value = object.optJSONArray(k);
                if (value != null) {

                    for (int i = 0; i < value.length(); i++) {
                        HistoryEntry entry = new HistoryEntry();
                        // Array items that are not integers become weight 0.
                        entry.weight = value.optInt(i, 0);
                        entries.add(entry);
                    }
                }
            }

        } catch (JSONException exception) {
            // When the text is not a valid JSON object, nothing is loaded and only the stack trace
            // is printed.
            exception.printStackTrace();
        }
    }

    /**
     * Writes each id as a JSON array of its weights in list order, so loadHistory restores the
     * same lists.
     */
    public void saveHistory() {
        try {
            JSONObject json = new JSONObject();

            Iterator<Map.Entry<String, List<HistoryEntry>>> iterator = history.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<HistoryEntry>> entry = iterator.next();
                String k = entry.getKey();

                JSONArray value = new JSONArray();
                for (HistoryEntry he : entry.getValue()) {
                    value.put(he.weight);
                }

                json.put(k, value);
            }

            SystemUtils.putEncryptedString(h_2.nX(), StringDecoder.decode(new byte[]{}, "")
                    , json.toString());

        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Appends a new entry with weight 0 and drops the oldest once the list exceeds MAX_HISTORY, so
     * at most 10 entries remain. The caller keeps the returned entry to set its weight later.
     */
    HistoryEntry addHistoryEntry(String id) {
        HistoryEntry entry = new HistoryEntry();

        List<HistoryEntry> historyEntries;
        if (!history.containsKey(id)) {
            historyEntries = new LinkedList<>();
            history.put(id, historyEntries);
        } else {
            historyEntries = history.get(id);
        }

        historyEntries.add(entry);

        if (historyEntries.size() > MAX_HISTORY) {
            historyEntries.remove(0);
        }

        return entry;
    }

    private final static int MAX_HISTORY = 10;
    private final static long HISTORY_TIMEOUT_MS = 5 * 60 * 1000;

    /**
     * Replaces the listener, the ids and the current task, so results from any earlier task are
     * ignored by the currentWaterfall checks.
     */
    public void start(String[] ids, WaterfallListener listener) {

        this.listener = listener;
        this.ids = ids;

        if (this.firstRun) {
            this.firstRun = false;

            this.currentWaterfall = new ParallelWaterfall(this);
        } else {

            long currentTime = System.currentTimeMillis();
            long mills = currentTime - lastRunMillis;

            // Example: a call 6 minutes after the last parallel run (360000 ms > 300000 ms) runs
            // parallel and resets the clock. A call 2 minutes after it runs sequential and leaves
            // the clock alone.
            if (mills > HISTORY_TIMEOUT_MS) {
                //如果时间超过5分钟，那么用并发瀑布流，并记录上次启动时间
                this.currentWaterfall = new ParallelWaterfall(this);
                lastRunMillis = System.currentTimeMillis();
            } else {
                //若不超过5分钟，那么用顺序瀑布流
                this.currentWaterfall = new SequentialWaterfall(this);
            }

        }

        this.currentWaterfall.prepare();
    }

    public interface WaterfallListener {
        void onAdLoaded(TrackerCore loader, LoadResult ads);

        void onExhausted();
    }

    public void onWaterfallSuccess(WaterfallTask waterfall, TrackerCore loader, LoadResult ads) {
        // Results from a task that is no longer current are dropped.
        if (currentWaterfall != waterfall) {
            return;
        }
        com.appsflyer.a_2.d(TAG, waterfall.getName() + StringDecoder.decode(new byte[]{}, "") + waterfall.selectedSlot.url);
        if (listener != null) {
            listener.onAdLoaded(loader, ads);
        }
    }

    public void onWaterfallFailed(WaterfallTask waterfall) {
        if (currentWaterfall != waterfall) {
            return;
        }
        if (listener != null) {
            listener.onExhausted();
        }
    }

    public void init() {

    }

    /**
     * The weight of one id in one run, which stays 0 unless a waterfall raises it.
     */
    public static class HistoryEntry {

        public int weight;

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }
}
