/*
 * Declares a public enum with three constants: SYNCHRONIZED, PUBLICATION and NONE.
 */
package stdlib;

public enum LazyThreadSafetyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE
}
