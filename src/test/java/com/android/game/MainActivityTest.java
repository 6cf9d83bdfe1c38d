/*
 * Checks that MainActivity covers its content with an overlay on the first resume, and that
 * GameSdkBridge.init removes it once the main looper has run.
 */
package com.android.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import valvabex.GameSdkBridge;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstResumeShowsTheOverlayAndInitTakesItAway() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);

        // The overlay is the second child of the content view: a RelativeLayout whose background
        // is created from launcher_mask.
        assertEquals(2, content.getChildCount());
        View overlay = content.getChildAt(1);
        assertTrue(overlay instanceof RelativeLayout);
        assertEquals(R.drawable.launcher_mask, shadowOf(overlay.getBackground()).getCreatedFromResId());

        GameSdkBridge.init("key");
        // The looper is idled before the check, so any removal that init posted has run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, content.getChildCount());
    }
}
