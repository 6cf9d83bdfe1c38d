/*
 * Declares a public enum with exactly two constants, Done and Ready.
 */
package collections;

public enum ProgressState {
    Done,
    Ready
}
