/*
 * onCreate initializes EventTracker with the application and installs an empty FrameLayout as the
 * content view. It then gives the rewarded, interstitial and banner managers their unit ids from
 * manifest meta-data, and passes the activity, a GameListener and the container to AppState. Every
 * later lifecycle callback and onActivityResult is forwarded to AppState. super runs first in each
 * of them except onDestroy, where AppState is told before super.
 */
package com.android.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import ads.BannerAdManager;
import ads.InterstitialAdManager;
import ads.RewardedAdManager;
import app.analytics.EventTracker;
import app.analytics.SdkUtils;
import valvabex.AppState;
import valvabex.BaseAdListener;

import layaair.game.browser.ExportJavaFunction;

// The start: sets the program going and drives AppState through the activity's lifecycle.
public class MainActivity extends Activity {

    // Hands each event to the game's scripts
    static class GameListener extends BaseAdListener {
        @Override
        protected boolean write(String type, String data) {
            // The event type is used as the script-side method name and the data as its argument;
            // every event reports true.
            ExportJavaFunction.CallBackToJS(GameListener.class, type, data);
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.init(getApplication());

        FrameLayout content = new FrameLayout(this);
        setContentView(content);

        // Each id is read from a meta-data key, and all three are set before AppState sees the
        // activity.
        RewardedAdManager.getInstance().setAdUnitId(SdkUtils.getMetaDataString(this, "max_rewarded_unit_id"));
        InterstitialAdManager.getInstance().setAdUnitId(SdkUtils.getMetaDataString(this, "max_interstitial_unit_id"));
        BannerAdManager.getInstance().setAdUnitId(SdkUtils.getMetaDataString(this, "max_banner_unit_id"));

        // AppState gets the created event before attach hands it the listener and container.
        AppState.getInstance().onActivityCreated(this, savedInstanceState);
        AppState.getInstance().attach(this, new GameListener(), content);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppState.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppState.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppState.getInstance().onActivityPaused(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppState.getInstance().onActivityStopped(this);
    }

    @Override
    protected void onDestroy() {
        // AppState is notified while the activity has not yet run its own onDestroy.
        AppState.getInstance().onActivityDestroyed(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppState.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
