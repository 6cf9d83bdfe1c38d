/*
 * Tests ConversionTracker, a singleton that merges Page data, keeps a parent holder and a user id,
 * and sends the hasMore flag and the user id to the game. Outgoing messages are caught by a
 * BaseAdListener delegate on BufferedAdListener, whose write records the data and reports success.
 * The tracker outlives each test method, so @Before resets its fields, two private ones through
 * ReflectionHelpers, and the tests do not depend on their run order.
 */
package tracking;

import com.android.game.MainActivity;
import com.appsflyer.g_2;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.analytics.AppContext;
import app.update.PurchaseResponse;
import app.utils.SystemUtils;
import strings.StringDecoder;
import valvabex.AppState;
import valvabex.BaseAdListener;
import valvabex.BufferedAdListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConversionTrackerTest {

    private final ConversionTracker tracker = ConversionTracker.getInstance();
    /**
     * Data handed to the game through the delegate, in the order it was sent.
     */
    private final List<String> sent = new ArrayList<>();

    private static PurchaseResponse.Page page(String json) {
        return g_2.nW().b(json, PurchaseResponse.Page.class);
    }

    @Before
    public void listen() {
        AppContext.init(RuntimeEnvironment.getApplication());
        BufferedAdListener.getInstance().setDelegate(new BaseAdListener() {
            @Override
            protected boolean write(String type, String data) {
                sent.add(data);
                // Returning true reports the write as delivered, so nothing is kept back for a
                // resend.
                return true;
            }
        });
        // the tracker outlives each test method
        tracker.info = null;
        tracker.previousFlag = false;
        ReflectionHelpers.setField(tracker, "reported", false);
        ReflectionHelpers.setField(tracker, "parentInfo", null);
    }

    @Test
    public void mergeInfoKeepsTheConsentFlagAndTellsTheGameWhenItChanges() {
        String key = StringDecoder.decode(new byte[]{}, "");
        // A first merge with hasMore false sends nothing to the game, but stores false under the
        // decoded key.
        tracker.mergeInfo(page("{\"hasMore\":false}"), null);
        assertEquals(Collections.emptyList(), sent);
        assertFalse(SystemUtils.getBoolean(AppContext.getContext(), key, true));

        // Turning the flag on sends "true" once and stores it; the later false neither clears it
        // nor sends anything.
        tracker.mergeInfo(page("{\"hasMore\":true}"), null);
        tracker.mergeInfo(page("{\"hasMore\":false}"), null);
        assertEquals(Arrays.asList("true"), sent);
        assertTrue(SystemUtils.getBoolean(AppContext.getContext(), key, false));
        assertTrue(tracker.isReportable());
    }

    @Test
    public void progressIsOneHundredUntilInfoComesThenItsThreshold() {
        // With no info merged yet, getProgress falls back to 100.
        assertEquals(100f, tracker.getProgress(), 0f);
        tracker.mergeInfo(page("{\"threshold\":30}"), null);
        tracker.mergeInfo(page("{\"threshold\":70}"), null);
        // Threshold is taken only when set, so 30, then 70, then an empty page leaves 70.
        tracker.mergeInfo(page("{}"), null);
        assertEquals(70f, tracker.getProgress(), 0f);
    }

    @Test
    public void mergeParentKeepsTheFirstHolderAndMergeInfoReachesIt() {
        PurchaseResponse.PageHolder first = g_2.nW().b("{\"data\":{\"total\":5}}", PurchaseResponse.PageHolder.class);
        // The first holder is kept; the second call merges its data into it, so total moves from 5
        // to 9 in the same object.
        tracker.mergeParent(first, new JSONObject());
        tracker.mergeParent(g_2.nW().b("{\"data\":{\"total\":9}}", PurchaseResponse.PageHolder.class), new JSONObject());
        assertSame(first, tracker.getParentInfo());
        assertEquals(9, first.data.total);

        tracker.mergeInfo(page("{\"scale\":1.5}"), null);
        // Later mergeInfo calls reach the parent's data as well, so threshold 40 lands in
        // first.data.
        tracker.mergeInfo(page("{\"threshold\":40}"), null);
        assertEquals(40f, first.data.threshold, 0f);
    }

    @Test
    public void setUserIdReachesTheGameUnlessEmpty() {
        // An empty id sends nothing; only player-9 reaches the game.
        tracker.setUserId("");
        tracker.setUserId("player-9");
        assertEquals(Arrays.asList("player-9"), sent);
        assertEquals("player-9", tracker.userId);
    }

    @Test
    public void syncStateSendsTheFlagOnlyOnceTheGameHasStarted() {
        // syncState sends previousFlag, but only once AppState marks the game as started.
        tracker.previousFlag = true;
        AppState.getInstance().started = false;
        tracker.syncState();
        assertEquals(Collections.emptyList(), sent);

        AppState.getInstance().started = true;
        tracker.syncState();
        assertEquals(Arrays.asList("true"), sent);
    }

    @Test
    public void beforeInfoTheStoredFlagCountsOnceBillingIsReady() {
        // Before any info arrives and before MainActivity has run, nothing is reportable.
        assertFalse(tracker.isReportable());
        Robolectric.buildActivity(MainActivity.class).setup();
        // no stored flag: the attribution id is there
        assertTrue(tracker.isReportable());
        // Storing false under the flag key turns reporting off again, even with the activity set
        // up.
        SystemUtils.putBoolean(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), false);
        assertFalse(tracker.isReportable());
    }
}
