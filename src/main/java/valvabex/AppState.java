/*
 * Process-wide singleton that forwards Activity lifecycle callbacks to billing, event-bus and
 * other helpers and keeps public state flags. attach installs the listener delegate, records the
 * activity and initializes AdManager. The resume and pause handlers flip h_2.XY and post matching
 * EventBus events, and the first resume attaches the launch overlay. The host must call these
 * methods in lifecycle order for the flags to stay meaningful.
 */
package valvabex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import ads.AdManager;
import app.billing.BillingFlow;
import app.session.BillingManager;
import app.utils.LaunchOverlay;
import strings.StringDecoder;
import events.EventBus;
import events.EventType;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.h_2;
import com.appsflyer.j_2;
import com.appsflyer.n_2;

public class AppState
{
    // singleton

    private static AppState instance = new AppState();

    public static AppState getInstance()
    {
        return instance;
    }

    private AppState()
    {

    }

    /**
     * Public mutable state read elsewhere; this class sets only activity, attached and
     * initialized, and never changes started or hidden.
     */
    public Activity activity = null;
    public boolean attached = false;
    public boolean initialized = false;
    public boolean started = false;
    public boolean hidden = false;

    public void attach(Activity activity, AdEventListener listener, ViewGroup viewGroup)
    {
        // The listener is installed on BufferedAdListener before AdManager.init runs.
        BufferedAdListener.getInstance().setDelegate(listener);

        this.activity = activity;
        this.attached = true;
        AdManager.getInstance().init(activity, viewGroup);
    }


    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState)
    {
        BillingManager.getInstance().attach(activity);
    }


    public void onActivityStarted(@NonNull Activity activity)
    {
    }


    public void onActivityResumed(@NonNull Activity activity)
    {
        // Resume sets XY to true and pause sets it to false, so between these callbacks it shows
        // whether an activity is in front.
        h_2.XY = true;
        EventBus.getInstance().post(EventType.ACTIVITY_RESUMED, null);

        n_2.onResume(activity);

        com.appsflyer.b_2.onResume();

        BillingFlow.onResume(activity);

        j_2.onResume(activity);

        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + activity.getClass().getSimpleName());

        // the overlay is attached to the content view once, on the first resume
        if (!initialized)
        {
            try
            {
                LaunchOverlay.getInstance().attachTo(activity,
                    activity.getWindow().getDecorView()
                        .findViewById(android.R.id.content));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            initialized = true;
        }

        BillingManager.getInstance().onResume(activity);
    }


    public void onActivityPaused(@NonNull Activity activity)
    {
        h_2.XY = false;
        EventBus.getInstance().post(EventType.ACTIVITY_PAUSED, null);

        n_2.onPause(activity);

        com.appsflyer.b_2.onPause();

        j_2.onPause(activity);

        BillingManager.getInstance().onPause(activity);
    }


    public void onActivityStopped(@NonNull Activity activity)
    {
    }


    public void onActivityDestroyed(@NonNull Activity activity)
    {
        // Releases BillingFlow for the activity; onResume is the matching call that engages it.
        BillingFlow.release(activity);
    }


    public void onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, Intent data)
    {
    }


    public interface LogSink
    {
        void log(String tag, String message);
    }
}
