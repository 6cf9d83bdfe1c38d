/*
 * Checks the rules that gate interstitials. A display needs a sampled threshold and a minimum
 * interval from remote config. A failed load is retried with a doubling delay capped at 512 s. A
 * manager with no unit id loads nothing. Each test starts MainActivity through start(), and the
 * tests feed remote config and progress straight into the conversion singletons.
 */
package ads;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import app.update.PurchaseResponse;
import app.update.RemoteConfig;
import app.update.UpdateResponse;
import tracking.ConversionConfigManager;
import tracking.ConversionTracker;
import valvabex.GameSdkBridge;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterstitialRulesTest {

    // Starts MainActivity without a rewarded unit id in the manifest, in every test of this class
    private static void start() {
        Application app = RuntimeEnvironment.getApplication();
        // The meta-data is edited before the activity is built, so the ad code finds the key
        // absent when it reads the manifest.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("max_rewarded_unit_id");
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    // Shows an interstitial at this placement; true if the game heard of it
    private static boolean shown(String placement) {
        GameSdkBridge.showInterstitialAd(placement);
        shadowOf(getMainLooper()).idle();
        // Any ExportJavaFunction line that ends in two spaces plus the placement counts, so each
        // placement in a test needs its own name for the answer to refer to this show.
        return ShadowLog.getLogsForTag("ExportJavaFunction").stream().anyMatch(i -> i.msg.endsWith("  " + placement));
    }

    private static void progress(float percent) {
        // Feeds the given percent in as the sampling threshold; the tests expect no display at 0
        // and a display at 100.
        PurchaseResponse.Page info = new PurchaseResponse.Page();
        info.threshold = percent;
        ConversionTracker.getInstance().mergeInfo(info, null);
    }

    @Test
    public void interstitialShowsOnlyWhenSampledAndAfterTheInterval() throws InterruptedException {
        start();
        // Only the style.size.scale path of the update is filled in, and processData reads that
        // value as the display interval.
        UpdateResponse update = new UpdateResponse();
        update.data = new UpdateResponse.UpdateItem();
        RemoteConfig config = new RemoteConfig();
        update.data.style = config.new Section();
        update.data.style.size = config.new Scale();
        update.data.style.size.scale = 1f; // seconds between displays
        ConversionConfigManager.getInstance().processData(update);

        progress(0);
        assertFalse(shown("unsampled"));
        progress(100);
        assertTrue(shown("first"));
        assertTrue(GameSdkBridge.hasInterstitialAd("x"));
        // Refused within a second of the first display, even though an ad is ready, as checked
        // just above.
        assertFalse(shown("too-soon"));
        // This sleep uses wall-clock time, not looper time; 1100 ms clears the 1 s interval with a
        // margin.
        Thread.sleep(1100);
        assertTrue(shown("later"));
    }

    @Test
    public void aFailedLoadRetriesWithACappedExponentialDelay() {
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        start(); // the first load has just failed
        // Delays of 1, 2, 4 … 512 s give ten retries, and each idle lasts exactly one backoff, so
        // every retry runs and fails.
        for (int delay = 1; delay <= 512; delay *= 2) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(delay)); // a retry, failing again
        }
        assertFalse(GameSdkBridge.hasInterstitialAd("x"));

        shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(511));
        assertFalse(GameSdkBridge.hasInterstitialAd("x"));
        // Had the delay kept doubling, the next retry would come 1024 s on. 511 s falls just short
        // of 512 s and one more second reaches it, which shows the cap.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the next retry, 512 s on (capped)
        assertTrue(GameSdkBridge.hasInterstitialAd("x"));
    }

    @Test
    public void aManagerWithNoUnitIdLoadsNothingAndLogs() {
        start();
        // idle() lets any posted load run, so the missing rewarded ad is not just a load that is
        // still pending.
        shadowOf(getMainLooper()).idle();
        assertFalse(GameSdkBridge.hasRewardedVideoAd("x"));
        // The missing unit id is reported at error level; the tag is not checked.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(i -> i.type == Log.ERROR));
    }
}
