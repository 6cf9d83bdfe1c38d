/*
 * Makes a member accessible by writing its AccessibleObject flag field directly, through an
 * accessor object that is loaded by reflection. If that write fails, it falls back to
 * setAccessible. The constructor loads the accessor, storing its class in a static field, and
 * looks up the flag field. A failed lookup leaves that field null, and then tryForceAccess returns
 * false. A SecurityException from the fallback is rethrown as a Gson JsonIOException that names
 * the member.
 */
package reflection;

import com.google.gson.JsonIOException;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;

final class ReflectiveAccessibleHelper extends AccessibleHelper {
    /**
     * Static, so it is shared by every instance. loadAccessor sets it, and tryForceAccess looks
     * methods up on it for each call.
     */
    private static Class accessorClass;
    private final Field flagField;
    private final Object accessor;

    ReflectiveAccessibleHelper() {
        this.accessor = ReflectiveAccessibleHelper.loadAccessor();
        this.flagField = ReflectiveAccessibleHelper.findFlagField();
    }

    @Override  // reflection.AccessibleHelper
    public void makeAccessible(AccessibleObject accessibleObject) {
        // The direct flag write comes first. setAccessible runs only when that write returns
        // false.
        if(!this.tryForceAccess(accessibleObject)) {
            try {
                accessibleObject.setAccessible(true);
            }
            catch(SecurityException e) {
                throw new JsonIOException(strings.StringDecoder.decode(new byte[]{}, "") + accessibleObject + strings.StringDecoder.decode(new byte[]{}, ""), e);
            }
        }
    }

    // Sets the boolean flag field of the object directly through the reflectively loaded accessor
    boolean tryForceAccess(AccessibleObject accessibleObject) {
        // Without both the accessor and the flag field there is nothing to write through, so it
        // reports failure at once.
        if(this.accessor != null && this.flagField != null) {
            try {
                // The first call turns the flag field into a long handle. The second call writes
                // true at that handle on the target object.
                long fieldHandle = (Long) ReflectiveAccessibleHelper.accessorClass.getMethod(strings.StringDecoder.decode(new byte[]{}, ""), Field.class).invoke(this.accessor, this.flagField);
                ReflectiveAccessibleHelper.accessorClass.getMethod(strings.StringDecoder.decode(new byte[]{}, ""), Object.class, Long.TYPE, Boolean.TYPE).invoke(this.accessor, accessibleObject, fieldHandle, Boolean.TRUE);
                // Any exception from the lookups or invocations is swallowed and becomes a false
                // result, which sends the caller to the fallback.
                return true;
            }
            catch(Exception e) {
            }
            return false;
        }
        return false;
    }

    private static Object loadAccessor() {
        try {
            // The class named by a decoded string is stored statically before its declared field
            // is read.
            ReflectiveAccessibleHelper.accessorClass = Class.forName(strings.StringDecoder.decode(new byte[]{}, ""));
            Field field = ReflectiveAccessibleHelper.accessorClass.getDeclaredField(strings.StringDecoder.decode(new byte[]{}, ""));
            field.setAccessible(true);
            // Passing null reads the field statically. Any failure on the way makes the accessor
            // null.
            return field.get(null);
        }
        catch(Exception e) {
            return null;
        }
    }

    private static Field findFlagField() {
        try {
            // Only NoSuchFieldException is caught here. A SecurityException from this lookup would
            // escape the constructor.
            return AccessibleObject.class.getDeclaredField(strings.StringDecoder.decode(new byte[]{}, ""));
        }
        catch(NoSuchFieldException e) {
            return null;
        }
    }
}
