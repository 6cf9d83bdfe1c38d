/*
 * Declares an empty package-private class with nothing inside.
 */
package stdlib;

class LazyJvmPart {
}
