/*
 * Makes a member accessible with one direct setAccessible(true) call. Any SecurityException
 * reaches the caller unwrapped.
 */
package reflection;

import java.lang.reflect.AccessibleObject;

final class LegacyAccessibleHelper extends AccessibleHelper {
    @Override  // reflection.AccessibleHelper
    public void makeAccessible(AccessibleObject accessibleObject) {
        accessibleObject.setAccessible(true);
    }
}
