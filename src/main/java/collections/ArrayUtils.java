/*
 * A package-private helper that returns the fixed-size list view Arrays.asList builds over the
 * given array.
 */
package collections;

import java.util.Arrays;
import java.util.List;

class ArrayUtils {
    static <T> List<T> asList(T[] elements) {
        return Arrays.asList(elements);
    }
}
