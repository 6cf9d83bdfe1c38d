/*
 * Follows MainActivity through its lifecycle. It checks that AppState records the activity, that
 * the EventBus carries resume and pause events in that order, and that billing reports success
 * while the activity lives but not after it is destroyed.
 */
package valvabex;

import com.android.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.billing.BillingFlow;
import events.EventBus;
import events.EventType;

import static events.EventType.ACTIVITY_PAUSED;
import static events.EventType.ACTIVITY_RESUMED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStateTest {

    @Test
    public void lifecyclePostsResumeAndPauseAndDestroyReleasesBilling() {
        final List<EventType> events = new ArrayList<>();
        // The listener records only the event type, so the lists below compare order and count.
        EventBus.getInstance().register((type, data) -> events.add(type));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(controller.get(), AppState.getInstance().activity);
        // Setup posts exactly one event, ACTIVITY_RESUMED.
        assertEquals(Arrays.asList(ACTIVITY_RESUMED), events);
        assertTrue(BillingFlow.isBillingInitSuccess());

        controller.pause();
        assertEquals(Arrays.asList(ACTIVITY_RESUMED, ACTIVITY_PAUSED), events);

        controller.stop().destroy();
        // Stop posts nothing that is checked here; destroy is what releases billing.
        assertFalse(BillingFlow.isBillingInitSuccess());
    }
}
