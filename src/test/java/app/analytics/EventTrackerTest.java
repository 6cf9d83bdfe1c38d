/*
 * Checks which events EventTracker keeps by reading the task list of its static tracker after
 * calls through GameSdkBridge and EventTracker. kept() renders each task as its event JSON, with
 * the time removed, followed by its count, so one string comparison checks content, order and
 * counts. The last test watches log lines instead: counter calls go to a separate event counter
 * and arrive only after the main looper runs.
 */
package app.analytics;

import com.android.game.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import valvabex.GameSdkBridge;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    /**
     * The live list inside the static tracker, read by field access, so later calls show up in it.
     */
    private List<TaskState> tasks;

    @Before
    public void launch() {
        Robolectric.buildActivity(MainActivity.class).setup();
        tasks = ReflectionHelpers.<TrackerCore>getStaticField(EventTracker.class, "tracker").tasks;
        tasks.clear(); // the tracker outlives each test method
        // Switched back on because one test turns tracking off and the tracker is shared between
        // tests.
        EventTracker.setTrackingEnabled(true);
    }

    private String kept() {
        // The time varies per run, so the regex strips it: {"name":"a","time":123,"value":1} with
        // count 2 becomes {"name":"a","value":1}2.
        return tasks.stream().map(t -> t.getEvent().toJson().toString().replaceAll(",\"time\":\\d+", "")
                + t.getCount()).collect(Collectors.joining(" "));
    }

    @Test
    public void bridgeEventsAreKeptAndRefusedMapsDropped() {
        GameSdkBridge.logEvent("level_up");
        GameSdkBridge.logEventStatus("stage", "won");
        GameSdkBridge.logEventNormal("shop", "{\"gold\":5}");
        GameSdkBridge.logEventNormal("bag", Map.<String, Object>of("slots", "3"));
        GameSdkBridge.logEventNormal("shop2", "{\"item\":{\"id\":1}}");
        GameSdkBridge.logEventNormal("bag2", Map.<String, Object>of("", 3));
        // Only the first four calls are kept: the nested object in shop2 and the empty key in bag2
        // are refused, and a map value stays the string it was given.
        assertEquals("{\"name\":\"level_up\",\"value\":1}1 {\"name\":\"stage\",\"value\":\"won\"}1"
                + " {\"name\":\"shop\",\"params\":{\"gold\":5}}1 {\"name\":\"bag\",\"params\":{\"slots\":\"3\"}}1", kept());
    }

    @Test
    public void theLogFamilyKeepsTimedJsonAndValidatedEvents() {
        EventTracker.logDoubleEvent("page", "5", null, null, "shop", 5.0);
        EventTracker.logDoubleEvent("page", "6", null, null, "home", 6.0); // timed events always add one
        EventTracker.logJsonStringEvent("cfg", "{\"volume\":3}");
        EventTracker.logJsonStringEvent("cfg2", "not json");
        EventTracker.logValidatedEvent("skin", "red");
        EventTracker.logValidatedEvent("skin2", "");
        // cfg2's text, which is not JSON, and skin2's empty property are dropped; the timed events
        // keep the duration text and the numeric seconds.
        assertEquals("{\"name\":\"page\",\"duration\":\"5\",\"currentPage\":\"shop\",\"seconds\":5}1"
                + " {\"name\":\"page\",\"duration\":\"6\",\"currentPage\":\"home\",\"seconds\":6}1"
                + " {\"name\":\"cfg\",\"value\":{\"volume\":3}}1 {\"name\":\"skin\",\"property\":\"red\"}1", kept());
    }

    @Test
    public void repeatRaisesTheCountUnlessDuplicatesAllowedAndDisabledTrackingDrops() {
        GameSdkBridge.logEvent("level_up");
        GameSdkBridge.logEventStatus("level_up", "again");
        GameSdkBridge.logEvent("level_up", true);
        EventTracker.setTrackingEnabled(false);
        GameSdkBridge.logEvent("level_up");
        GameSdkBridge.logEvent("dropped");
        // The status call with the same name raised the first task's count to 2, the call that
        // allows duplicates added a second task, and nothing was kept once tracking was off.
        assertEquals("{\"name\":\"level_up\",\"value\":1}2 {\"name\":\"level_up\",\"value\":1}1", kept());
    }

    @Test
    public void counterCallsReachTheEventCounterOnTheMainLooper() {
        ShadowLog.clear();
        GameSdkBridge.onEvent("open");
        GameSdkBridge.onEvent("open", "home");
        GameSdkBridge.onEventMap("buy", "{\"item\":\"sword\"}");
        GameSdkBridge.onEventMap("buy", "not json");
        GameSdkBridge.onEventMap("buy", Map.of("item", "shield"));
        GameSdkBridge.onEventValue("play", "{\"level\":3}", 7);
        GameSdkBridge.onEventValue("play", "not json", 8);
        GameSdkBridge.onEventValue("play", Map.of("level", "4"), 9);
        GameSdkBridge.reportError("boom");
        GameSdkBridge.gameLog("from the game");
        // Reporter logs right away, before the looper runs, while MobclickAgent has nothing yet.
        assertEquals(List.of("error boom"), messages("Reporter"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("from the game"))); // its tag is hidden
        assertEquals(List.of(), messages("MobclickAgent"));

        shadowOf(getMainLooper()).idle();
        // After idle the counter calls arrive in call order. Text that is not JSON drops the
        // onEventMap call but becomes an empty map for onEventValue.
        assertEquals(List.of("onEvent open", "onEvent open home", "onEvent buy {item=sword}",
                "onEvent buy {item=shield}", "onEventValue play {level=3} 7", "onEventValue play {} 8",
                "onEventValue play {level=4} 9"), messages("MobclickAgent"));
    }

    private static List<String> messages(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }
}
