/*
 * Static facade that routes app analytics calls into one shared TrackerCore. init(Application)
 * registers a SessionTracker whose listener starts sessions, pauses the core, and reports
 * session-end and heartbeat durations through MobclickAgent and a map event. It then builds the
 * core and logs startup events. Each public log method checks that the core exists and, on some
 * paths, rejects empty names or lets RuleValidator veto the event. It then wraps the payload in a
 * TrackedEvent subtype for dispatchEventWithFlag, which calls tracker.track. The field is static
 * and only init assigns it, so calls made before init are logged as errors and dropped.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;
import events.CountEvent;
import events.JsonEvent;
import events.MapEvent;
import events.PropertyEvent;
import events.StringEvent;
import events.TimedEvent;
import events.TrackedEvent;
import rules.RuleValidator;
import session.SessionListener;
import session.SessionTracker;

public class EventTracker {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Null until init(Application) constructs it, and every logging path returns early while it is
     * null.
     */
    private static TrackerCore tracker;

    /**
     * Any exception from the external call is printed and swallowed, so the caller's logging
     * continues; logIntEventWithFlag reaches this for every dispatched name,
     * logStringEventWithFlag only for names with the matching suffix.
     */
    private static void trackEvent(String eventName) {
        try {
            com.appsflyer.b_2.cW(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void init() {
    }

    public static void init(Application app) {
        // Runs on every call, including repeated ones, before the guard below returns.
        AppContext.init(app);
        // Once the core exists, init does nothing more; if an earlier TrackerCore construction
        // threw, tracker is still null and the whole setup runs again, registering another
        // SessionTracker.
        if (tracker!= null) {
            return;
        }
        Log.v(TAG,StringDecoder.decode(new byte[]{}, ""));
        // Records the init time in epoch milliseconds under a decoded key.
        SdkUtils.saveLong(AppContext.getContext(),StringDecoder.decode(new byte[]{}, ""),System.currentTimeMillis());
        try{
            // The listener is registered before the core is built, so its callbacks either guard
            // against a null tracker or call methods that log and return while it is null.
            SessionTracker sessionTracker = new SessionTracker();
            sessionTracker.init(app, new SessionListener() {
                @Override
                public void onSessionStart() {
                    if (tracker!=null) {
                        tracker.startSession();
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onPageTimed(String sessionId, long sessionTime, String activity, long startTime, long duration) {
                }

                @Override
                public void onAfterPause() {
                    // Goes through the private onPause, which pauses the core or logs an error if
                    // it was never created.
                    onPause();
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onSessionEnd(String sessionId, long sessionTime, long duration) {
                    try{
                        // The int cast truncates the long duration; a value above
                        // Integer.MAX_VALUE wraps and is reported wrong.
                        MobclickAgent.onEventValue(AppContext.getContext(),StringDecoder.decode(new byte[]{}, ""), new HashMap<>(),(int)duration);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onHeartbeat(String sessionId, long sessionTime, long lastHeartbeat, long duration) {
                    try{
                        MobclickAgent.onEventValue(AppContext.getContext(),StringDecoder.decode(new byte[]{}, ""), new HashMap<>(),(int)duration);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try{
                        // Failures here are silently ignored, unlike the value event above, which
                        // prints its stack trace.
                        MobclickAgent.onEvent(AppContext.getContext(),StringDecoder.decode(new byte[]{}, ""));
                    }catch (Exception e){
                    }

                    try{
                        Map<String, Object> eventMap = new HashMap<>();

                        JSONObject eventValue = new JSONObject();
                        eventValue.put(StringDecoder.decode(new byte[]{}, ""),sessionId);
                        eventValue.put(StringDecoder.decode(new byte[]{}, ""),sessionTime);
                        eventValue.put(StringDecoder.decode(new byte[]{}, ""),lastHeartbeat);
                        // Converts milliseconds to seconds as a double, e.g. 4500 becomes 4.5.
                        double secondDuration = duration / (double) 1000;
                        eventValue.put(StringDecoder.decode(new byte[]{}, ""),secondDuration);
                        // The whole JSON object becomes one value of the map rather than separate
                        // entries.
                        eventMap.put(StringDecoder.decode(new byte[]{}, ""),eventValue);

                        // allowDuplicate true and checkEvent false, so RuleValidator is skipped
                        // for heartbeats.
                        logMapEventChecked(StringDecoder.decode(new byte[]{}, ""),eventMap,true,false);
                        Log.v(TAG, StringDecoder.decode(new byte[]{}, "")+ secondDuration);
                    }catch (Exception e){
                    }
                }
            });
        }catch (Exception ignore){
        }

        try{
            // If the constructor throws, tracker stays null and every log call below and
            // afterwards is dropped with an error log.
            tracker = new TrackerCore();
        }catch (Exception ignore){
        }

        try{
            // Double-brace initialisation creates an anonymous HashMap subclass holding two
            // decoded entries.
            Map<String, Object> eventMap = new HashMap<String,Object>(){{
                put(StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""));
                put(StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""));
            }};

            // checkEvent false lets these startup events bypass RuleValidator.
            EventTracker.logMapEventChecked(StringDecoder.decode(new byte[]{}, ""), eventMap,false,false);
        }catch (Exception e){
            e.printStackTrace();
        }
        // MapEvent receives a null params map here, and this call sits outside any try, so an
        // exception from it would propagate out of init.
        EventTracker.logMapEventChecked(StringDecoder.decode(new byte[]{}, ""), null, true,false);

        try{
            MobclickAgent.onEvent(AppContext.getContext(),StringDecoder.decode(new byte[]{}, ""));
            Log.v(TAG,StringDecoder.decode(new byte[]{}, ""));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Passes null for pkgName, bookName, type and sex.
     */
    public static void logDoubleEvent(String event, String duration, String eventValue, String lastPage, String currentPage, double secondDuration){
        logDetailedEvent(event,duration,eventValue,lastPage,currentPage,secondDuration,null,null,null,null);
    }

    /**
     * The float widens to double, e.g. 0.1f becomes about 0.10000000149 rather than 0.1.
     */
    public static void logFloatEvent(String event, String duration, String eventValue, String lastPage, String currentPage, float secondDuration){
        logDetailedEvent(event,duration,eventValue,lastPage,currentPage,secondDuration,null,null,null,null);
    }

    public static void logDetailedEvent(String event, String duration, String eventValue, String lastPage, String currentPage, double secondDuration,String pkgName,String bookName,String type,String sex){
        if (tracker == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + event+ StringDecoder.decode(new byte[]{}, "")
                +duration+ StringDecoder.decode(new byte[]{}, "")+currentPage + StringDecoder.decode(new byte[]{}, "")+ secondDuration);
        // dispatchEvent fixes allowDuplicate to true, and this path has no empty-name or rule
        // check, unlike the other log methods.
        dispatchEvent(StringDecoder.decode(new byte[]{}, ""),new TimedEvent(event,duration,eventValue,lastPage,currentPage,secondDuration,pkgName,bookName,type,sex));
    }

    public static void logIntEvent(String eventName,int eventValue){
        logIntEventWithFlag(eventName,eventValue,false);
    }

    /**
     * Order matters: a missing core, then an empty name, each stop the call; only an event that
     * was dispatched also reaches trackEvent.
     */
    public static void logIntEventWithFlag(String eventName,int eventValue,boolean allowDuplicate){
        if (tracker == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "")  + eventName);
        // TextUtils.isEmpty treats null and a zero-length name alike.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        dispatchEventWithFlag(StringDecoder.decode(new byte[]{}, ""),new CountEvent(eventName, eventValue),allowDuplicate);
        trackEvent(eventName);
    }

    public static void logStringEvent(String eventName,String eventValue){
        logStringEventWithFlag(eventName,eventValue,false);
    }

    public static void logStringEventWithFlag(String eventName,String eventValue,boolean allowDuplicate){
        if (tracker == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "")  + eventName);
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        dispatchEventWithFlag(StringDecoder.decode(new byte[]{}, ""),new StringEvent(eventName,eventValue),allowDuplicate);
        // Only names ending with the decoded suffix are also forwarded through trackEvent.
        if (eventName.endsWith(StringDecoder.decode(new byte[]{}, ""))){
            trackEvent(eventName);
        }
    }

    public static void logMapEvent(String eventName, Map<String,Object> eventDetail){
        sendMapEvent(eventName,eventDetail,false);
    }

    public static void sendMapEvent(String eventName, Map<String,Object> eventDetail,boolean allowDuplicate){
        logMapEventChecked(eventName,eventDetail,allowDuplicate,true);
    }

    /**
     * checkEvent decides whether RuleValidator.acceptsMapEvent may veto the event; sendMapEvent
     * always passes true, while the heartbeat and startup calls in init pass false.
     */
    public static void logMapEventChecked(String eventName, Map<String,Object> params, boolean allowDuplicate,boolean checkEvent){
        if (tracker == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (checkEvent&&!RuleValidator.getInstance().acceptsMapEvent(eventName, params)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "")  + eventName);
            return;
        }
        dispatchEventWithFlag(StringDecoder.decode(new byte[]{}, ""),new MapEvent(eventName,params),allowDuplicate);
    }

    public static void logJsonEvent(String eventName,JSONObject eventValue){
        logJsonEventWithFlag(eventName,eventValue,false);
    }

    /**
     * No empty-name check here, unlike the int, string, map and validated paths; the name goes to
     * JsonEvent as given.
     */
    public static void logJsonEventWithFlag(String eventName,JSONObject eventValue,boolean allowDuplicate){
        if (tracker == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") );
        dispatchEventWithFlag(StringDecoder.decode(new byte[]{}, ""),new JsonEvent(eventName,eventValue),allowDuplicate);
    }

    public static void logValidatedEvent(String eventName,String eventValue){
        logValidatedEventWithFlag(eventName,eventValue,false);
    }

    public static void logValidatedEventWithFlag(String eventName,String eventValue,boolean allowDuplicate){
        if (tracker == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        // RuleValidator is always consulted here; there is no flag to skip it as
        // logMapEventChecked has.
        if (!RuleValidator.getInstance().acceptsPropertyEvent(eventName, eventValue)) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventName);
            return;
        }
        dispatchEventWithFlag(StringDecoder.decode(new byte[]{}, ""),new PropertyEvent(eventName,eventValue),allowDuplicate);
    }

    public static void logJsonStringEvent(String eventName,String eventValue){
        logJsonStringEventWithFlag(eventName,eventValue,false);
    }

    public static void logJsonStringEventWithFlag(String eventName,String eventValue,boolean allowDuplicate){
        if (tracker == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG,   StringDecoder.decode(new byte[]{}, ""));
        try {
            // Malformed text throws JSONException, which is printed and the event dropped; on
            // success the call re-enters logJsonEventWithFlag, which repeats the core check.
            JSONObject value = new JSONObject(eventValue);
            logJsonEventWithFlag(eventName,value,allowDuplicate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void dispatchEvent(String appId, TrackedEvent trackedEvent){
        // Always dispatches with allowDuplicate true.
        dispatchEventWithFlag(appId,trackedEvent,true);
    }

    private static void dispatchEventWithFlag(String appId, TrackedEvent trackedEvent,boolean allowDuplicate){
        // Repeats the callers' guard so tracker.track is never reached with a null core.
        if (tracker == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        tracker.track(appId,trackedEvent,allowDuplicate);
    }

    public static void flushEvents(){
        // Returns silently, without the error log the other methods write, when the core is
        // missing.
        if (tracker == null) {
            return;
        }
        tracker.flush();
    }

    public static void setLogDebug(boolean logDebug){
    }

    public static void onLoginSuccess(final String accountId,final String serverUrl) {
        if (tracker == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // Both values are required; either one null or empty aborts before anything is posted.
        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(serverUrl)){
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        // Posted to AppContext's handler, so the saving and core notification run later on that
        // handler's thread and this method returns first.
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                com.appsflyer.a_2.v(TAG, StringDecoder.decode(new byte[]{}, "") + accountId + StringDecoder.decode(new byte[]{}, "") + serverUrl);
                String server = serverUrl;
                // drop a trailing slash from the server address
                if (server.charAt(server.length() - 1) == '/') {
                    // Removes only one trailing slash: "host//" becomes "host/".
                    server = server.substring(0, server.length() - 1);
                }
                // Saved before the replacement below, so this stored address and the one saved
                // after it can differ.
                SdkUtils.saveString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""),server);
                server = server.replace(StringDecoder.decode(new byte[]{}, "") , StringDecoder.decode(new byte[]{}, ""));
                com.appsflyer.a_2.v(TAG, StringDecoder.decode(new byte[]{}, "") + server);
                SdkUtils.saveString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), accountId);
                SdkUtils.saveString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), server);
                // The core is notified only after the account id and rewritten server have been
                // stored.
                tracker.onAccountChanged();
            }
        });
    }

    private static void onPause() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") );
        if (tracker == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // Unlike onResume, a missing core is logged as an error rather than skipped silently.
        tracker.onPause();
    }

    private static void onResume(){
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") );
        if (tracker != null) {
            tracker.onResume();
        }
    }

    public static void setTrackingEnabled(boolean trackingOn){
        // Logged before the null check, so the requested value appears in the log even when it is
        // then discarded.
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + trackingOn);
        if (tracker == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        tracker.setTrackingEnabled(trackingOn);
    }

}
