/*
 * Declares an empty package-private class; no fields or methods.
 */
package stdlib;

class StandardPart {
}
