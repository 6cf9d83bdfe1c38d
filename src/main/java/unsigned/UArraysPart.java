/*
 * Declares an empty package-private class that has no members.
 */
package unsigned;

class UArraysPart {
}
