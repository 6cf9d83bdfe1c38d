/*
 * Drives a SessionTracker with a recording SessionListener through a real MainActivity lifecycle
 * and checks the order and durations of the callbacks. The first half idles the main looper, so
 * the scheduled heartbeat runs on time. The second half moves only the system clock, so heartbeats
 * come only from pauses, and a long enough gap starts a new session.
 */
package session;

import android.app.Activity;

import com.android.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// SessionTracker.isInit is static: the class's own tracker is set up before MainActivity, so EventTracker leaves it.
@RunWith(RobolectricTestRunner.class)
public class SessionTrackerTest {

    /**
     * Records start, heartbeat, end and page-time calls as short strings in arrival order; the
     * activity and after-pause callbacks record nothing.
     */
    private static class Recorder implements SessionListener {
        final List<String> seen = new ArrayList<>();
        public void onSessionStart() { seen.add("start"); }
        public void onHeartbeat(String id, long time, long last, long duration) { seen.add("beat " + id + " " + duration); }
        public void onSessionEnd(String id, long time, long duration) { seen.add("end " + id + " " + duration); }
        public void onPageTimed(String id, long time, String page, long start, long duration) { seen.add(page + " " + duration); }
        public void onAfterPause() { }
        public void onActivityResumed(Activity activity) { }
        public void onActivityPaused(Activity activity) { }
    }

    @Test
    public void sessionsHeartbeatsPageTimesAndTheTimeoutPath() {
        Recorder recorder = new Recorder();
        // The tracker is set up before the activity is built, so it sees the first resume.
        new SessionTracker().init(RuntimeEnvironment.getApplication(), recorder);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Thirty seconds of idling gives one scheduled heartbeat of 30000 ms before any pause.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        controller.pause().stop();
        controller.restart().resume();
        // Runs of 13 or more digits become ID so the pattern holds whatever the id. The expected
        // order is: start, heartbeat, about 30 s of page time for MainActivity, a heartbeat on
        // pause, a session end of about 30 s, and then a new start on resume.
        String seen = String.join(",", recorder.seen).replaceAll("\\d{13,}", "ID");
        assertTrue(seen.matches("start,beat ID 30000,com.android.game.MainActivity 300\\d\\d,"
                + "beat ID \\d+,end ID 300\\d\\d,start"));

        // timeout: the clock moves on without running the heartbeat; a pause sends one at once
        recorder.seen.clear();
        controller.pause();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(39));
        // After a 39 s gap, resuming and pausing again keeps the same session, so this pause's
        // heartbeat reports 39000 ms under the first id.
        controller.resume().pause();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(41));
        // A 41 s gap ends that session, so the third heartbeat carries a new id; the timeout
        // therefore lies between 39 and 41 s.
        controller.resume().pause();
        List<String> beats = recorder.seen.stream().filter(e -> e.startsWith("beat")).collect(Collectors.toList());
        String id = beats.get(0).split(" ")[1];
        assertEquals("beat " + id + " 39000", beats.get(1));
        assertNotEquals(id, beats.get(2).split(" ")[1]);
    }
}
