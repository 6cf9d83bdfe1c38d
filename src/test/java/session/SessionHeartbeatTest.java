package session;

import com.android.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.stream.Collectors;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// EventTracker's own session listener hands heartbeats and the session end to MobclickAgent.onEventValue.
@RunWith(RobolectricTestRunner.class)
public class SessionHeartbeatTest {

    private static String counted() {
        return ShadowLog.getLogsForTag("MobclickAgent").stream().filter(l -> l.msg.startsWith("onEventValue"))
                .map(l -> l.msg.replaceAll(".* ", "")).collect(Collectors.joining(" "));
    }

    @Test
    public void heartbeatEvery30sAndSessionEndReachTheEventCounter() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Clearing after setup leaves only what the session sends from here on.
        ShadowLog.clear();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals("", counted());
        // By 65 s two heartbeats of 30000 ms each have gone out, at 30 s and at 60 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(36));
        assertEquals("30000 30000", counted());

        controller.pause().stop(); // a heartbeat at once for the last 5 s, then the session's whole length
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(90)); // no heartbeat once the session ended
        // The pattern allows a few ms of slack on the last heartbeat and on the 65 s session
        // length.
        assertEquals(true, counted().matches("30000 30000 50\\d\\d 650\\d\\d"));
    }
}
