/*
 * Checks the SdkUtils preference and package helpers, and AppInfo, against the Robolectric
 * application, whose manifest supplies the unit id meta-data, the version name and the version
 * code.
 */
package app.analytics;

import android.app.Application;

import com.android.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachKindOfPreferenceIsKeptAndReadBack() {
        SdkUtils.saveInt(app, "int", 7);
        SdkUtils.saveFloat(app, "float", 1.5f);
        // 1L << 40 = 1099511627776, which is past the int range, so the long must round-trip
        // whole.
        SdkUtils.saveLong(app, "long", 1L << 40);
        SdkUtils.saveString(app, "string", "text");
        SdkUtils.saveBoolean(app, "boolean", true);

        assertEquals(7, SdkUtils.getInt(app, "int", 0));
        assertEquals(1.5f, SdkUtils.getFloat(app, "float", 0f), 0f);
        assertEquals(1L << 40, SdkUtils.getLong(app, "long", 0L));
        assertEquals("text", SdkUtils.getString(app, "string", null));
        assertTrue(SdkUtils.getBoolean(app, "boolean", false));
        // With a null context the default is returned.
        assertEquals("none", SdkUtils.getString(null, "string", "none"));
    }

    @Test
    public void packageDataComesFromTheManifest() {
        assertEquals("interstitial-unit", SdkUtils.getMetaDataString(app, "max_interstitial_unit_id"));
        // A key missing from the meta-data yields null.
        assertNull(SdkUtils.getMetaDataString(app, "absent_key"));
        assertEquals("1.0", AppInfo.getVersionName(app));
        assertEquals(1, AppInfo.getVersionCode(app));
        assertFalse(AppInfo.isDebug(app));
    }

    @Test
    public void onlyAnInstalledAppIsFoundAndLaunched() {
        assertTrue(SdkUtils.isAppInstalled(app, app.getPackageName()));
        assertFalse(SdkUtils.isAppInstalled(app, "com.example.absent"));

        SdkUtils.launchApp(app, app.getPackageName());
        // Launching an installed package starts its launch activity, which here is MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        SdkUtils.launchApp(app, "com.example.absent");
        // An absent package starts nothing and shows one toast instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
