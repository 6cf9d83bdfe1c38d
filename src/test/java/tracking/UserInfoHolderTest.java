/*
 * Checks that UserInfoHolder keeps the latest uid and token in memory. The first token is written
 * to the app_system_utils preferences in a form other than plain text, and a fresh holder reads it
 * back from there.
 */
package tracking;

import com.appsflyer.g_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.AppContext;
import app.update.UpdateResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class UserInfoHolderTest {

    @Test
    public void theFirstTokenIsStoredEncryptedAndReadBackWithoutUserInfo() {
        AppContext.init(RuntimeEnvironment.getApplication());
        UserInfoHolder holder = UserInfoHolder.getInstance();
        holder.setUserInfo(g_2.nW().b("{\"uid\":\"u1\",\"token\":\"t1\"}", UpdateResponse.UpdateItem.class));
        holder.setUserInfo(g_2.nW().b("{\"uid\":\"u2\",\"token\":\"t2\"}", UpdateResponse.UpdateItem.class));

        assertEquals("u2", holder.getUid());
        assertEquals("t2", holder.getToken());
        // Only the stored form is checked here: the plain value t1 must not appear among the
        // preference values.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("app_system_utils", 0).getAll().containsValue("t1"));
        // A new holder has no user info set, so its token can only come from the stored copy,
        // which still holds the first token, t1.
        assertEquals("t1", new UserInfoHolder().getToken());
    }
}
