/*
 * Declares an empty package-private class with no members at all.
 */
package stdlib;

class PreconditionsJvmPart {
}
