/*
 * Checks that AccessibleHelper.makeAccessible lets reflection read ServerClock's private static
 * instance field from another package, and that this field holds the object getInstance returns.
 */
package reflection;

import org.junit.Test;

import java.lang.reflect.Field;

import app.session.ServerClock;

import static org.junit.Assert.assertSame;

public class AccessibleHelperTest {

    @Test
    public void makeAccessibleOpensAPrivateFieldOfAnotherPackage() throws Exception {
        Field field = ServerClock.class.getDeclaredField("instance");
        AccessibleHelper.getInstance().makeAccessible(field);
        assertSame(ServerClock.getInstance(), field.get(null));
    }
}
