/*
 * The four outcomes an AnnotationChecker can report, ordered from ALWAYS through UNKNOWN and MAYBE
 * to NEVER.
 */
package qualifiers;

public enum Verdict {
    ALWAYS,
    UNKNOWN,
    MAYBE,
    NEVER
}
