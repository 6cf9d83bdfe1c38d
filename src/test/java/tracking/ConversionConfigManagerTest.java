/*
 * Feeds one UpdateResponse to ConversionConfigManager.processData and checks where its parts end
 * up. The version becomes the config path, the style object becomes the config section, size.scale
 * becomes the threshold, and the extra object is cached. The extra's zip field is Base64 of
 * gzipped text; the test looks for the unpacked text in the log, and for one AppsFlyer log line
 * per label group.
 */
package tracking;

import android.content.pm.ApplicationInfo;

import com.appsflyer.g_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

import app.analytics.AppContext;
import app.update.UpdateResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConversionConfigManagerTest {

    private final ConversionConfigManager manager = ConversionConfigManager.getInstance();

    /**
     * Produces the zip field in the form the manager reads it: gzip the UTF-8 bytes, then
     * Base64-encode them with the basic alphabet.
     */
    private static String gzipBase64(String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes("UTF-8"));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    /**
     * True when any captured log entry has exactly this tag and a message containing the text; an
     * empty tag matches only entries logged with an empty tag.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(tag) && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void processDataTakesTheConfigUnpacksTheZipAndHandsOnOneValuePerLabelGroup() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // The app is marked debuggable before processing, as the log checks below expect.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        String json = "{\"data\":{\"version\":\"v3\","
                + "\"style\":{\"labels\":{\"g1\":{\"k\":\"a\"},\"g2\":{\"k\":\"b\"}},\"size\":{\"scale\":2.5}},"
                + "\"extra\":{\"path\":\"rules\",\"zip\":\"" + gzipBase64("unpacked rules") + "\"}}}";
        UpdateResponse response = g_2.nW().b(json, UpdateResponse.class);

        manager.processData(response);

        assertEquals("v3", manager.getConfig().path);
        // assertSame shows that the manager holds the parsed objects themselves, not copies.
        assertSame(response.data.style, manager.getConfig().section);
        assertEquals(2.5f, manager.getThreshold(), 0f);
        assertSame(response.data.extra, manager.getCachedInfo());
        assertTrue(logged("", "unpacked rules"));
        // Both groups g1 and g2 must appear, so each label group gets its own line.
        assertTrue(logged("AppsFlyer", "g1=") && logged("AppsFlyer", "g2="));
    }
}
