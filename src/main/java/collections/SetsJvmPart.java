/*
 * Declares an empty package-private class; it has no members.
 */
package collections;

class SetsJvmPart {
}
