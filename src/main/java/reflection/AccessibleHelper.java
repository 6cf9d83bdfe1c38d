/*
 * Chooses one strategy, once per process when the class loads, for making reflective members
 * accessible, using Gson's JavaVersion major-version check. Callers get it through getInstance and
 * only call makeAccessible, so they never need to know which subclass is in use.
 */
package reflection;

import java.lang.reflect.AccessibleObject;

import com.google.gson.internal.JavaVersion;

public abstract class AccessibleHelper {
    private static final AccessibleHelper INSTANCE;

    static {
        // Runtimes before version 9 use plain setAccessible
        INSTANCE = JavaVersion.getMajorJavaVersion() < 9 ? new LegacyAccessibleHelper() : new ReflectiveAccessibleHelper();
    }

    public static AccessibleHelper getInstance() {
        return AccessibleHelper.INSTANCE;
    }

    public abstract void makeAccessible(AccessibleObject accessibleObject);
}
