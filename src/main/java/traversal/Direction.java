/*
 * Names the two traversal orders as enum constants: top-down and bottom-up.
 */
package traversal;

public enum Direction {
    TOP_DOWN,
    BOTTOM_UP
}
