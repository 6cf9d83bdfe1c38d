/*
 * Declares an empty package-private class without fields or methods.
 */
package comparisons;

class ComparisonsPart {
}
