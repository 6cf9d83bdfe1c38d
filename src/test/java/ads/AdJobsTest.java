/*
 * Drives each ad job end to end under Robolectric. A test starts MainActivity, calls static
 * GameSdkBridge methods, drains the main looper so posted callbacks run, then checks the log. Log
 * lines are the shared evidence: ExportJavaFunction lines show what reached the game, Adjust lines
 * count displays, and the ad_records preferences count recorded events. Every test starts an
 * activity before it touches the bridge, because the bridge acts on the started MainActivity.
 */
package ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import valvabex.GameSdkBridge;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// One test per ad job, through GameSdkBridge from a started MainActivity.
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    /**
     * Keeps only the message text of each log line under the tag, in logged order, so tests can
     * count or index the lines.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(i -> i.msg).collect(Collectors.toList());
    }

    // What the game received through MainActivity's listener (the event types are hidden, so "")
    private static long toGame(String placement) {
        // Equality is exact, so a line for "level_end2" would not be counted with "level_end", and
        // neither would a line sent by another class.
        return logs("ExportJavaFunction").stream()
                .filter(m -> m.equals("class com.android.game.MainActivity$GameListener  " + placement)).count();
    }

    @Test
    public void rewardedVideoLoadsShowsRewardsAndLoadsTheNext() {
        // setup() runs create, start and resume, and an ad is already available once it returns,
        // as the next assertion requires; get() keeps the activity for the preferences check.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(GameSdkBridge.hasRewardedVideoAd("level_end"));
        GameSdkBridge.callbackHasRewardedVideoAd("cb", "level_end");
        // The callback variant answers by logging to ExportJavaFunction, so the last line there is
        // its answer: it must begin with the callback name and end in true.
        String answer = logs("ExportJavaFunction").get(logs("ExportJavaFunction").size() - 1);
        assertTrue(answer, answer.startsWith("cb ") && answer.endsWith(" true"));

        GameSdkBridge.showRewardedVideoAd("level_end");
        // The show posts its callbacks to the main looper, and idle() runs them before anything is
        // counted.
        shadowOf(getMainLooper()).idle();

        assertEquals(3, toGame("level_end")); // opened, rewarded, closed
        // One Adjust line for the one display, and it carries both the unit id and the placement.
        assertEquals(1, logs("Adjust").size());
        assertTrue(logs("Adjust").get(0).contains("unit=rewarded-unit placement=level_end"));
        // displayed and revenue both counted under ":" (their hidden names are "")
        assertEquals(2, activity.getSharedPreferences("ad_records", Context.MODE_PRIVATE).getInt(":", 0));
        // Still true after the ad was shown and closed, so the next rewarded ad has been loaded.
        assertTrue(GameSdkBridge.hasRewardedVideoAd("level_end"));
    }

    @Test
    public void interstitialLoadsAndShows() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(GameSdkBridge.hasInterstitialAd("menu"));
        GameSdkBridge.callbackHasInterstitialAd("cb", "menu");
        String answer = logs("ExportJavaFunction").get(logs("ExportJavaFunction").size() - 1);
        assertTrue(answer, answer.startsWith("cb ") && answer.endsWith(" true"));

        GameSdkBridge.showInterstitialAd("menu");
        shadowOf(getMainLooper()).idle();

        assertEquals(2, toGame("menu")); // shown, hidden
        assertTrue(logs("Adjust").get(0).contains("unit=interstitial-unit placement=menu"));
        // The interstitial is available again after it was shown, so a replacement was loaded.
        assertTrue(GameSdkBridge.hasInterstitialAd("menu"));
    }

    @Test
    public void bannerShowsAtTheBottomRefreshesAndIsDismissed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // MainActivity's layout root is the first child of the content view, and the banner is
        // added to it.
        ViewGroup container = (ViewGroup) content.getChildAt(0);
        int width = activity.getResources().getDisplayMetrics().widthPixels;

        GameSdkBridge.showBannerAd(0);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getChildAt(0).getLayoutParams();
        assertEquals(Gravity.BOTTOM, lp.gravity);
        // The banner height is the screen width divided by 6.4; on a screen 320 px wide that is
        // (int) 50.0 = 50 px.
        assertEquals((int) (width / 6.4f), lp.height);
        // Five seconds of looper time let the refresh run, and its load and display log one Adjust
        // line.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, logs("Adjust").size()); // the refresh loaded and displayed it

        GameSdkBridge.dismissBannerAd();
        shadowOf(getMainLooper()).idle();
        // Dismissing removes the banner view from the container again.
        assertEquals(0, container.getChildCount());

        GameSdkBridge.showBannerAd(0);
        shadowOf(getMainLooper()).idle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, container.getChildCount());
        // Showing after a dismiss puts one view back, and the next refresh logs a second Adjust
        // line.
        assertEquals(2, logs("Adjust").size());

        // a recreated activity gets a banner of its own
        MainActivity recreated = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameSdkBridge.showBannerAd(0);
        shadowOf(getMainLooper()).idle();
        // The banner goes to the newest activity: the old container stays empty, and the new
        // banner view's context is the recreated activity.
        assertEquals(0, container.getChildCount());
        ViewGroup recreatedContainer = (ViewGroup) ((ViewGroup) recreated.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(recreated, recreatedContainer.getChildAt(0).getContext());
    }

    @Test
    public void aBannerThatFailedToLoadIsLoadedAgainNotShown() {
        // A disconnected Wi-Fi network is set as the active network, so every ad load fails until
        // it is switched to connected further down.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(getMainLooper()).idle(); // the load fails
        GameSdkBridge.showBannerAd(0); // loads again, and fails again
        shadowOf(getMainLooper()).idle();
        GameSdkBridge.showBannerAd(0);
        shadowOf(getMainLooper()).idle();
        // Neither show added a view, because a banner whose load failed is loaded again instead of
        // being shown.
        assertEquals(0, container.getChildCount());

        shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
        GameSdkBridge.showBannerAd(0); // loads again
        shadowOf(getMainLooper()).idle();
        GameSdkBridge.showBannerAd(0);
        shadowOf(getMainLooper()).idle();
        // Once the network is connected, the first show starts a load that succeeds and the second
        // show displays the banner.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void mediationDebuggerOpensOnTheActivity() {
        Robolectric.buildActivity(MainActivity.class).setup();
        GameSdkBridge.showMediationDebugger();
        // The debugger logs under AdSdk with the simple name of the activity it opened on.
        assertTrue(logs("AdSdk").contains("mediation debugger MainActivity"));
    }
}
