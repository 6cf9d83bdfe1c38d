/*
 * Exercises GameSdkBridge's static entry points against a MainActivity built by the field
 * initializer. Messages to the game are read from the ExportJavaFunction log or caught by a
 * BufferedAdListener delegate. Device answers are checked against the locale qualifier,
 * UserInfoHolder and ServerClock. Vibration is checked through Robolectric's ShadowVibrator after
 * the main looper is idled.
 */
package valvabex;

import android.content.Context;
import android.os.Vibrator;
import android.os.vibrator.StepSegment;

import com.android.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.session.ServerClock;
import app.update.UpdateResponse;
import app.utils.SystemUtils;
import strings.StringDecoder;
import tracking.ConversionTracker;
import tracking.UserInfoHolder;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameSdkBridgeTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own activity,
     * taken through create, start and resume.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private ShadowVibrator vibrator() {
        return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Test
    public void initMarksTheGameStartedAndHandsPendingConsentAndUserIdToTheGame() {
        // A stored false flag and a user id set before init must both be handed to the game once
        // init has run.
        SystemUtils.putBoolean(activity, StringDecoder.decode(new byte[]{}, ""), false);
        ConversionTracker.getInstance().setUserId("player-7");
        ShadowLog.clear();

        GameSdkBridge.init("key");
        // started is set during the init call itself, before the looper is idled.
        assertTrue(AppState.getInstance().started);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ExportJavaFunction")) {
            // Only lines for MainActivity's GameListener count; the value sent is the last
            // space-separated word of each line.
            if (item.msg.startsWith("class com.android.game.MainActivity$GameListener ")) {
                sent.add(item.msg.substring(item.msg.lastIndexOf(' ') + 1));
            }
        }
        // The last two messages are the flag and then the user id, in that order.
        assertEquals(Arrays.asList("false", "player-7"), sent.subList(sent.size() - 2, sent.size()));
    }

    @Test
    public void initResendsWhatFailedUntilItGetsThrough() {
        final List<String> tokens = new ArrayList<>();
        final boolean[] gameUp = {false};
        // The delegate records every token write but reports failure until gameUp is set.
        BufferedAdListener.getInstance().setDelegate(new BaseAdListener() {
            @Override
            protected boolean write(String type, String data) {
                if (data.startsWith("token")) {
                    tokens.add(data);
                }
                return gameUp[0];
            }
        });
        BufferedAdListener.getInstance().onTokenSent("token-1");
        gameUp[0] = true;
        GameSdkBridge.init("key");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        GameSdkBridge.init("key");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Trace: onTokenSent records token-1 and fails; the first init resends it, records it
        // again and succeeds; the second init has nothing left to resend, so there are exactly two
        // entries.
        assertEquals(Arrays.asList("token-1", "token-1"), tokens);
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void deviceDataAnswersFromLocaleUserInfoAndServerClock() {
        // The fr-rCA qualifier sets a French, Canada locale, so countryCode reads CA.
        assertEquals("CA", GameSdkBridge.countryCode());

        UpdateResponse.UpdateItem info = new UpdateResponse.UpdateItem();
        info.ipCountryCode = "BR";
        info.token = "token";
        UserInfoHolder.getInstance().setUserInfo(info);
        // ipCountryCode comes from the stored user info, not the locale, so it reads BR.
        assertEquals("BR", GameSdkBridge.ipCountryCode());

        long before = ServerClock.getInstance().currentTimeMillis();
        long time = GameSdkBridge.serverTimeMillisLong();
        // The bridge's time must fall between two ServerClock readings taken around it.
        assertTrue(before <= time && time <= ServerClock.getInstance().currentTimeMillis());
        // serverTimeMillis gives the same time as a double; the 100 ms tolerance covers time
        // passing between the two calls.
        assertEquals(time, GameSdkBridge.serverTimeMillis(), 100d);
    }

    @Test
    public void vibrateOneShotAndCancelReachTheVibrator() {
        // Amplitude 51 on the 0 to 255 scale is recorded as 51 / 255, about 0.2, in the step
        // segment.
        GameSdkBridge.vibrateOneShot(120, 51);
        shadowOf(getMainLooper()).idle();
        assertTrue(vibrator().isVibrating());
        assertEquals(120, vibrator().getMilliseconds());
        List<StepSegment> segments = ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments");
        assertEquals(51 / 255f, segments.get(0).getAmplitude(), 0.001f);

        GameSdkBridge.vibrateCancel();
        shadowOf(getMainLooper()).idle();
        assertTrue(vibrator().isCancelled());
        assertFalse(vibrator().isVibrating());
    }

    @Test
    public void vibrateWaveformPlaysThePatternOnceWithTheAmplitudeOnTheOnParts() {
        // A pattern containing an entry that is not a number starts no vibration.
        GameSdkBridge.vibrateWaveform("0,x", 51);
        shadowOf(getMainLooper()).idle();
        assertFalse(vibrator().isVibrating());

        GameSdkBridge.vibrateWaveform("0, 100, 50, 200", 51);
        shadowOf(getMainLooper()).idle();
        assertArrayEquals(new long[]{0, 100, 50, 200}, vibrator().getPattern());
        // A repeat index of -1 means the pattern plays once.
        assertEquals(-1, vibrator().getRepeat());
        List<StepSegment> segments = ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments");
        float[] amplitudes = new float[segments.size()];
        for (int i = 0; i < amplitudes.length; i++) {
            amplitudes[i] = segments.get(i).getAmplitude();
        }
        // For 0, 100, 50, 200 the entries at even positions are off and get amplitude 0, and the
        // 100 ms and 200 ms entries get 51 / 255.
        assertArrayEquals(new float[]{0, 51 / 255f, 0, 51 / 255f}, amplitudes, 0.001f);
    }
}
