/*
 * Declares an empty interface with no methods of its own.
 */
package tracker;

public interface Tracker {
}
