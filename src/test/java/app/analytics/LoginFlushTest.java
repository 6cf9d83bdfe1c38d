package app.analytics;

import com.android.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ExecutorService;

import valvabex.GameSdkBridge;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// Login stores strings under the hidden key "" that a later resume reads as a long: its own class, one test.
@RunWith(RobolectricTestRunner.class)
public class LoginFlushTest {

    @Test
    public void loginStoresTheServerAndAFailedPostKeepsTheEvents() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Read by reflection, so the static field must stay named tracker.
        TrackerCore tracker = ReflectionHelpers.getStaticField(EventTracker.class, "tracker");
        GameSdkBridge.logEvent("level_up");
        GameSdkBridge.logEventStatus("stage", "won");
        GameSdkBridge.onLoginSuccess("player-1", "https://report.example.com/");
        shadowOf(getMainLooper()).idle();
        // The stored address has its trailing slash removed.
        assertEquals("https://report.example.com", ReflectionHelpers.getField(tracker, "serverAddress"));

        EventTracker.flushEvents();
        // Waits on a no-op task submitted after the flushes before the checks below.
        ReflectionHelpers.<ExecutorService>getField(tracker, "executor").submit(() -> { }).get(); // flushes done
        // the hidden request method is "", so postRequest fails and the events stay kept
        assertEquals(2, tracker.tasks.size());
        assertEquals(2, ShadowLog.getLogsForTag("TrackerCore").stream()
                .filter(l -> l.msg.equals("report not sent, keeping 2 events")).count()); // login's flush and ours
    }
}
