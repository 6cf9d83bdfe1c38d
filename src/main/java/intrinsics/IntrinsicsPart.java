/*
 * Declares an empty package-private class that holds no fields or methods.
 */
package intrinsics;

class IntrinsicsPart {
}
