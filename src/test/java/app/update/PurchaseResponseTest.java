/*
 * Pins down two rules of PurchaseResponse.Page. mergeFrom copies a field from the incoming page
 * only when that page set it, and it treats hasMore as a flag that is only turned on. isValid
 * compares an item's ttlSeconds with the current time in seconds.
 */
package app.update;

import com.appsflyer.g_2;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PurchaseResponseTest {

    private static PurchaseResponse.Page page(String json) {
        return g_2.nW().b(json, PurchaseResponse.Page.class);
    }

    @Test
    public void mergeFromTakesOnlyTheValuesThatAreSet() throws Exception {
        PurchaseResponse.Page page = page("{\"items\":[{\"id\":\"a\"}],\"total\":5,\"scale\":1.5,\"threshold\":20}");
        // An empty page changes nothing, so every field keeps the value from the first page.
        page.mergeFrom(page("{}"), null);
        assertEquals(1, page.items.size());
        assertEquals(5, page.total);
        assertEquals(1.5f, page.scale, 0f);
        assertEquals(20f, page.threshold, 0f);
        assertFalse(page.hasMore);

        // extras without the flag leave it as it is; the rest is still taken
        page.mergeFrom(page("{\"items\":[],\"total\":0,\"scale\":2,\"hasMore\":true,\"threshold\":0}"), new JSONObject("{\"other\":1}"));
        // Values that are set but zero or empty (an empty list, total 0, threshold 0) still
        // replace the old ones, so what counts is whether a value was given, not whether it is
        // non-zero.
        assertEquals(Collections.emptyList(), page.items);
        assertEquals(0, page.total);
        assertEquals(2f, page.scale, 0f);
        assertEquals(0f, page.threshold, 0f);
        assertFalse(page.hasMore);

        // With null extras the true is taken; after that a later false does not turn it back off.
        page.mergeFrom(page("{\"hasMore\":true}"), null);
        page.mergeFrom(page("{\"hasMore\":false}"), null);
        assertTrue(page.hasMore);
    }

    @Test
    public void anItemIsValidWithoutTtlOrUntilItsTtlHasPassed() {
        // ttlSeconds is read as an absolute time in epoch seconds. 0 means no limit, now + 3600 is
        // still ahead, and now - 60 has already passed.
        long now = System.currentTimeMillis() / 1000;
        assertTrue(page("{\"items\":[{\"ttlSeconds\":0}]}").items.get(0).isValid());
        assertTrue(page("{\"items\":[{\"ttlSeconds\":" + (now + 3600) + "}]}").items.get(0).isValid());
        assertFalse(page("{\"items\":[{\"ttlSeconds\":" + (now - 60) + "}]}").items.get(0).isValid());
    }
}
