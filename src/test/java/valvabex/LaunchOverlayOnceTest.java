/*
 * Builds MainActivity with Robolectric, then pauses and resumes it, and checks that the content
 * view still holds two children, so a second resume does not add another overlay.
 */
package valvabex;

import android.view.ViewGroup;

import com.android.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

// One method only: AppState attaches the overlay on the first resume of the process.
@RunWith(RobolectricTestRunner.class)
public class LaunchOverlayOnceTest {

    @Test
    public void resumingAgainDoesNotAttachASecondOverlay() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());

        // setup() has already resumed the activity once, so this is its second resume.
        controller.pause().resume();
        assertEquals(2, content.getChildCount());
    }
}
