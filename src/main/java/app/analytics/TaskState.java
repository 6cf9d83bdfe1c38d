package app.analytics;

import events.TrackedEvent;

/**
 * Task별 상태 값 객체.
 */
class TaskState {
    private String key;
    private TrackedEvent listener;

    private long lastUpdate = 0;
    private int count = 0;
    private int code = 0;

    TaskState(String key, TrackedEvent listener) {
        this.code = SdkUtils.getCurrentTimeSeconds();
        this.key = key;
        this.listener = listener;
    }

    long getLastUpdate() { return lastUpdate; }
    void setLastUpdate(long lastUpdate) { this.lastUpdate = lastUpdate; }

    int getCode() { return code; }

    String getKey() { return key; }

    public int getCount() { return count; }

    TrackedEvent getListener() { return listener; }
    public void setCount(int count) {
        this.count = count;
    }
}
