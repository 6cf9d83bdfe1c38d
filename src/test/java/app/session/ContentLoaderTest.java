/*
 * Checks that config, product and content calls made through GameSdkBridge land in the shared
 * ContentLoader singleton. pMaxGetConfig fills its services list from a JSON array under one key,
 * pMaxCreate keeps a product only for a listed service, and stuffCreate stores raw content by id.
 * Each test reads the singleton's fields straight after the bridge call without idling any looper,
 * so the bridge must update them synchronously.
 */
package app.session;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import strings.StringDecoder;
import valvabex.GameSdkBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContentLoaderTest {

    private final ContentLoader loader = ContentLoader.getInstance();

    /**
     * Builds config JSON in the shape the bridge reads: one key, produced by StringDecoder.decode
     * rather than written out, mapped to an array of the given ids; with no ids the array is
     * empty.
     */
    private static String config(Integer... ids) throws Exception {
        String key = StringDecoder.decode(new byte[]{86, 12, 93, 86, 62, 90, 81, 16}, "");
        return new JSONObject().put(key, new JSONArray(Arrays.asList(ids))).toString();
    }

    @Test
    public void pMaxGetConfigKeepsTheServiceIds() throws Exception {
        GameSdkBridge.pMaxGetConfig(config(3, 5));
        assertEquals(Arrays.asList(3, 5), loader.services);
    }

    @Test
    public void pMaxConfigThatIsNotJsonOrEmptyKeepsTheServices() throws Exception {
        GameSdkBridge.pMaxGetConfig(config(8));
        // Text that is not JSON, and then an empty id list, must both leave the list from
        // config(8) in place, so the result stays [8].
        GameSdkBridge.pMaxGetConfig("services: 1, 2");
        GameSdkBridge.pMaxGetConfig(config());
        assertEquals(Arrays.asList(8), loader.services);
    }

    @Test
    public void pMaxCreateKeepsAProductOnlyWhenItsServiceIsOn() throws Exception {
        GameSdkBridge.pMaxGetConfig(config(11));
        GameSdkBridge.pMaxCreate(11, "push-11", "");
        // Service 12 was never listed in the config, so this product must not be stored at all.
        GameSdkBridge.pMaxCreate(12, "push-12", "");
        assertTrue(loader.products.get(11).containsValue("push-11"));
        assertFalse(loader.products.containsKey(12));
    }

    @Test
    public void stuffCreateKeepsContentById() {
        GameSdkBridge.stuffCreate(7, "{\"gift\":1}");
        GameSdkBridge.stuffCreate(9, "coins");
        assertEquals("{\"gift\":1}", loader.stuff.get(7));
        assertEquals("coins", loader.stuff.get(9));
    }
}
