/*
 * Holds per-task bookkeeping for one tracked event: a fixed key and TrackedEvent, a creation time
 * in seconds taken at construction, and a count and last-update value, both starting at 0, which
 * callers set directly.
 */
package app.analytics;

import events.TrackedEvent;

/**
 * Task별 상태 값 객체.
 */
class TaskState {
    private String key;
    private TrackedEvent event;

    private long lastUpdate = 0;
    private int count = 0;
    private int createTime = 0;

    TaskState(String key, TrackedEvent event) {
        this.createTime = SdkUtils.getCurrentTimeSeconds();
        this.key = key;
        this.event = event;
    }

    long getLastUpdate() { return lastUpdate; }
    void setLastUpdate(long lastUpdate) { this.lastUpdate = lastUpdate; }

    int getCreateTime() { return createTime; }

    String getKey() { return key; }

    public int getCount() { return count; }

    TrackedEvent getEvent() { return event; }
    public void setCount(int count) {
        this.count = count;
    }
}
