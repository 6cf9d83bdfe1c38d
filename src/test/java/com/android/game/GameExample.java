/*
 * Runs against Robolectric, so each bridge call goes through the real bridge code on a shadowed
 * platform. It prints every answer and logged message to standard out and asserts nothing, so it
 * documents behaviour rather than checking it.
 */
package com.android.game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import valvabex.GameSdkBridge;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

// The example: plays the game's part. Starts MainActivity, then calls the bridge as the game's scripts would
// and prints what comes back, and what the bridge hands back to the game.
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() {
        // setup() takes MainActivity through create, start and resume before the bridge is
        // touched.
        Robolectric.buildActivity(MainActivity.class).setup();
        GameSdkBridge.init("game-key");
        // Work posted to the main looper only runs when the shadowed looper is advanced; one
        // second of fake time lets anything init posted finish before the queries below.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("isNetworkAvailable   " + GameSdkBridge.isNetworkAvailable());
        System.out.println("countryCode          " + GameSdkBridge.countryCode());
        System.out.println("countryLanguageCode  " + GameSdkBridge.countryLanguageCode());
        System.out.println("serverTimeMillisLong " + GameSdkBridge.serverTimeMillisLong());
        System.out.println("isBillingInitSuccess " + GameSdkBridge.isBillingInitSuccess());
        System.out.println("hasRewardedVideoAd   " + GameSdkBridge.hasRewardedVideoAd("level_end"));
        System.out.println("hasInterstitialAd    " + GameSdkBridge.hasInterstitialAd("level_end"));

        GameSdkBridge.logEvent("level_start");
        GameSdkBridge.showRewardedVideoAd("level_end");
        GameSdkBridge.showBannerAd(0);
        // The looper is idled again so the event, ad and banner calls have run before the log is
        // read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Messages meant for the game are read back from the log entries under the tag
        // ExportJavaFunction.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ExportJavaFunction")) {
            System.out.println("to the game          " + item.msg);
        }
    }
}
