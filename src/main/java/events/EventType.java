/*
 * Declares the two event types that EventBus.post accepts.
 */
package events;

public enum EventType {
    ACTIVITY_RESUMED,
    ACTIVITY_PAUSED
}
