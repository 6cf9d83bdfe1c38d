/*
 * Exposes static entry points that the game's script side calls for ads, analytics, billing,
 * locale and time queries, vibration and content setup, mostly forwarding each call to a singleton
 * manager. Calls that touch ads, the umeng agent or vibration are posted to the handler from
 * h_2.getHandler(), so they run on its looper rather than on the caller's thread. Queries return
 * their value directly. The callback* variants compute the same answers as their boolean twins but
 * deliver them through ExportJavaFunction.CallBackToJS with the caller's native handle. JSON
 * inputs are parsed here, and most parse failures are caught and printed rather than thrown back.
 * Most entry points first write a verbose log line under TAG.
 */
package valvabex;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.g_2;
import com.appsflyer.h_2;
import com.appsflyer.j_2;
import com.appsflyer.n_2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.analytics.DeviceInfoUtils;
import app.analytics.EventTracker;
import app.billing.BillingFlow;
import app.session.BillingManager;
import app.session.ContentLoader;
import app.session.ServerClock;
import app.utils.LaunchOverlay;
import app.utils.SystemUtils;
import app.utils.VibrationHelper;
import ads.AdManager;
import strings.StringDecoder;
import com.google.gson.reflect.TypeToken;
import tracking.UserInfoHolder;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameSdkBridge {
    /**
     * Log tag shared by every verbose line in this class; it is a mutable static, so reassigning
     * it changes all later log output.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Marks the shared AppState as started, then after a 10 ms delay on the handler hides the
     * launch overlay and flushes whatever BufferedAdListener holds pending; the flag is set
     * synchronously, so it is already true before the posted work runs.
     */
    public static void init(String appsFlyerKey) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        AppState.getInstance().started = true;
        h_2.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LaunchOverlay.getInstance().hide();
                BufferedAdListener.getInstance().sendPending();
            }
        }, 10);
    }

    public static void onLoginSuccess(String accountId, String serverUrl) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        EventTracker.onLoginSuccess(accountId, serverUrl);
    }

    public static boolean hasRewardedVideoAd(String rewardedVideoKey) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        return AdManager.getInstance().hasRewardedVideo(rewardedVideoKey);
    }

    /**
     * Computes the same answer as hasRewardedVideoAd, but instead of returning it hands it to the
     * script side through CallBackToJS, keyed by the nativeResult handle.
     */
    public static void callbackHasRewardedVideoAd(Object nativeResult, final String rewardedVideoKey) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        boolean result = AdManager.getInstance().hasRewardedVideo(rewardedVideoKey);
        ExportJavaFunction.CallBackToJS(nativeResult, StringDecoder.decode(new byte[]{},""), result);
    }

    /**
     * Only posts the show request and returns at once; whether an ad appears depends on
     * AdManager's state when the runnable runs.
     */
    public static void showRewardedVideoAd(final String rewardedVideoKey) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        h_2.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showRewardedVideo(rewardedVideoKey);
            }
        });
    }

    public static boolean hasInterstitialAd(String interstitialKey) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        return AdManager.getInstance().hasInterstitialAd(interstitialKey);
    }

    /**
     * Interstitial counterpart of callbackHasRewardedVideoAd: the result goes back through
     * CallBackToJS instead of being returned.
     */
    public static void callbackHasInterstitialAd(Object nativeResult, final String interstitialKey) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        boolean result = AdManager.getInstance().hasInterstitialAd(interstitialKey);
        ExportJavaFunction.CallBackToJS(nativeResult, StringDecoder.decode(new byte[]{},""), result);
    }

    public static void showInterstitialAd(final String interstitialKey) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        h_2.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showInterstitialAd(interstitialKey);
            }
        });
    }

    /**
     * iGravity is passed through unchanged to AdManager.showBannerAd on the handler.
     */
    public static void showBannerAd(final int iGravity) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        h_2.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showBannerAd(iGravity);
            }
        });
    }

    public static void dismissBannerAd() {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        h_2.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().destroyBanner();
            }
        });
    }

    /**
     * Counts one occurrence by logging integer value 1 through the two-argument overload, with
     * replaceOldValue false.
     */
    public static void logEvent(final String eventName) {
        logEvent(eventName, false);
    }

    public static void logEvent(final String eventName, final boolean replaceOldValue) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},"") + eventName + StringDecoder.decode(new byte[]{},"") + replaceOldValue);
        // Event names equal to this fixed value are dropped before they reach EventTracker.
        if (StringDecoder.decode(new byte[]{},"").equals(eventName)) {
            return;
        }
        EventTracker.logIntEventWithFlag(eventName, 1, replaceOldValue);
    }

    public static void logEventStatus(final String eventName, final String status) {
        logEventStatus(eventName, status, false);
    }

    public static void logEventStatus(final String eventName, final String status, final boolean replaceOldValue) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},"") + eventName + StringDecoder.decode(new byte[]{},"") + status + StringDecoder.decode(new byte[]{},"") + replaceOldValue);
        // Same name filter as logEvent; the status string is then sent as the event's value
        // instead of a count.
        if (StringDecoder.decode(new byte[]{},"").equals(eventName)) {
            return;
        }
        EventTracker.logStringEventWithFlag(eventName, status, replaceOldValue);
    }

    public static void logEventNormal(final String eventName, final String valueJson) {
        logEventNormal(eventName, valueJson, false);
    }

    public static void logEventNormal(final String eventName, final String valueJson, final boolean replaceOldValue) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},"") + eventName + StringDecoder.decode(new byte[]{},"") + replaceOldValue);
        // TextUtils.isEmpty treats both null and an empty string as missing, so nothing is sent
        // and only an error line is logged.
        if (TextUtils.isEmpty(valueJson)) {
            Log.e(TAG,StringDecoder.decode(new byte[]{},""));
            return;
        }
        try {
            // The anonymous TypeToken subclass keeps the generic HashMap<String, Object> type at
            // runtime for the parser. Malformed JSON throws, is printed below, and the event is
            // skipped.
            Map<String, Object> values = g_2.nW().b(valueJson, new TypeToken<HashMap<String, Object>>() {}.getType());
            EventTracker.sendMapEvent(eventName, values, replaceOldValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void logEventNormal(final String eventName, final Map<String, Object> key_Values) {
        logEventNormal(eventName, key_Values, false);
    }

    /**
     * The map is forwarded as is, without the empty-input guard that the JSON overload applies.
     */
    public static void logEventNormal(final String eventName, final Map<String, Object> key_Values, final boolean replaceOldValue) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},"") + eventName + StringDecoder.decode(new byte[]{},"") + replaceOldValue);
        EventTracker.sendMapEvent(eventName, key_Values, replaceOldValue);
    }

    public static void setLogDebug(boolean debug) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},"") + debug);
    }

    /**
     * Forwards the message to n_2.reportError on the caller's thread, with no handler hop.
     */
    public static void reportError(final String errorMsg) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        n_2.reportError(errorMsg);
    }

    /**
     * h_2.nX() is read inside the runnable, so the Context given to MobclickAgent is the one
     * current when the runnable runs.
     */
    public static void onEvent(final String eventName) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        h_2.getHandler().post(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEvent(h_2.nX(), eventName);
            }
        });
    }

    public static void onEvent(final String eventName, final String label) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        h_2.getHandler().post(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEvent(h_2.nX(), eventName, label);
            }
        });
    }
    public static void onEventMap(final String eventName, final String mapJson) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        // When jsonToMap returns null, nothing is posted and the event is silently dropped.
        final Map<String, String> map = SystemUtils.jsonToMap(mapJson);
        if (map != null) {
            h_2.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MobclickAgent.onEvent(h_2.nX(), eventName, map);
                }
            });
        }
    }
    public static void onEventMap(final String eventName, final Map<String, String> map) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        if (map != null) {
            h_2.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MobclickAgent.onEvent(h_2.nX(), eventName, map);
                }
            });
        }
    }

    public static void onEventValue(final String eventName, final String mapJson, final int value) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        final Map<String, String> map = SystemUtils.jsonToMap(mapJson);
        // Unlike onEventMap, a null parse result is replaced with an empty map so the numeric
        // value is still reported; for example, an unparseable mapJson with value 5 still posts
        // onEventValue with {} and 5.
        onEventValue(eventName, map == null ? new HashMap<String, String>() : map, value);
    }

    public static void onEventValue(final String eventName, final Map<String, String> map, final int value) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        // Only callers that pass a map directly can hit this guard; the String overload never
        // passes null.
        if (map != null) {
            h_2.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MobclickAgent.onEventValue(h_2.nX(), eventName, map, value);
                }
            });
        }
    }

    /**
     * Writes the script-side message verbatim at verbose level and forwards it nowhere else.
     */
    public static void gameLog(String log) {
        Log.v(TAG, log);
    }

    /*************************** BILLING *****************************/
    public static boolean isBillingInitSuccess() {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        return BillingManager.getInstance().isBillingInitSuccess();
    }

    public static void callbackBillingInitSuccess(Object nativeResult) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        // Same check as isBillingInitSuccess, with the result returned to the script side through
        // CallBackToJS.
        boolean result = BillingManager.getInstance().isBillingInitSuccess();
        ExportJavaFunction.CallBackToJS(nativeResult, StringDecoder.decode(new byte[]{},""), result);
    }

    public static void launchBillingFlow(String storeProductId) {
        // The product id is written to the verbose log before it is handed to the static
        // BillingFlow.
        Log.v(TAG,StringDecoder.decode(new byte[]{},"") + storeProductId);
        BillingFlow.launchBillingFlow(storeProductId);
    }

    public static void consumeBillingIapPurchase(String purchaseToken) {
        // The purchase token appears in the verbose log before it is handed to BillingManager for
        // consumption.
        Log.v(TAG,StringDecoder.decode(new byte[]{},"") + purchaseToken);
        BillingManager.getInstance().consumeBillingIapPurchase(purchaseToken);
    }

    /*************************** Global Data **************************/
    public static boolean isNetworkAvailable() {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        // The Context for the connectivity check comes from h_2.nX().
        return DeviceInfoUtils.isNetworkConnected(h_2.nX());
    }

    public static String countryLanguageCode() {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        // Reads the locale from the resources' configuration, not from Locale.getDefault() as
        // countryCode does, so the two can disagree.
        String countryCode = h_2.nX().getResources().getConfiguration().locale.toString();
        Log.v(TAG,StringDecoder.decode(new byte[]{},"") +countryCode);
        if (!TextUtils.isEmpty(countryCode)) {
            // Normalizes the locale string with one fixed substitution, then splits it on a fixed
            // separator.
            countryCode = countryCode.replace(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));

            String[] tmpArr = countryCode.split(StringDecoder.decode(new byte[]{},""));
            // Only when the split yields three or more parts are the first two joined back and the
            // rest dropped. For example, parts a, b and c become a, separator, b, while one or two
            // parts leave the string as it was after the replacement.
            if (tmpArr.length > 2) {
                countryCode = tmpArr[0] + StringDecoder.decode(new byte[]{},"") + tmpArr[1];
            }
        }
        Log.v(TAG,StringDecoder.decode(new byte[]{},"") +countryCode);
        return countryCode;
    }

    public static String countryCode() {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        String country = Locale.getDefault().getCountry();
        Log.v(TAG,StringDecoder.decode(new byte[]{},"")+country);
        return country;
    }

    public static String ipCountryCode() {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        // Comes from UserInfoHolder rather than the device locale, so it can differ from
        // countryCode.
        String ipCountry = UserInfoHolder.getInstance().getIpCountryCode();
        Log.v(TAG,StringDecoder.decode(new byte[]{},"")+ipCountry);
        return ipCountry;
    }

    /**
     * The long from ServerClock widens to double; whole numbers up to 2^53 convert exactly, which
     * covers millisecond timestamps.
     */
    public static double serverTimeMillis() {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        //使用同步到服务器的时间
        return ServerClock.getInstance().currentTimeMillis();
    }

    /**
     * Same clock as serverTimeMillis, but returned as a long with no conversion.
     */
    public static long serverTimeMillisLong() {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        //使用同步到服务器的时间
        return ServerClock.getInstance().currentTimeMillis();
    }

    public static void showMediationDebugger() {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        // Any exception thrown while opening the debugger for the activity held in AppState is
        // caught and printed rather than propagated.
        try {
            j_2.o(AppState.getInstance().activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*********************** VibrationHelper *************************/
    public static void vibrateOneShot(final int duration, final int amplitude) {
        // Vibration calls skip the verbose log and run on the handler with the Context from
        // h_2.nX().
        h_2.getHandler().post(new Runnable() {
            @Override
            public void run() {
                VibrationHelper.vibrateOneShot(h_2.nX(), duration, amplitude);
            }
        });
    }

    public static void vibrateWaveform(final String durationStr, final int amplitude) {
        h_2.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // durationStr is passed through as text; turning it into a waveform is left to
                // VibrationHelper.
                VibrationHelper.vibrateWaveform(h_2.nX(), durationStr, amplitude);
            }
        });
    }

    public static void vibrateCancel() {
        h_2.getHandler().post(new Runnable() {
            @Override
            public void run() {
                VibrationHelper.cancel(h_2.nX());
            }
        });
    }

    /*********************** pMax ***************************/
    public static void pMaxGetConfig(final String event) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        // Collects service ids from the JSON array stored under a fixed key.
        final List<Integer> newServicesList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(event);
            JSONArray services = jsonObject.getJSONArray(StringDecoder.decode(new byte[]{86, 12, 93, 86, 62, 90, 81, 16},""));
            for(int i = 0; i < services.length(); i++) {
                // The cast requires each element to be an Integer as org.json stores it. A
                // non-integer element throws ClassCastException, which is caught below, but ids
                // added before it stay in the list.
                newServicesList.add((Integer)services.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty list, whether from bad JSON, an empty array or a failure on the first element,
        // leaves ContentLoader's current services untouched.
        if(newServicesList.size() > 0) {
            ContentLoader.getInstance().setServices(newServicesList);
        }
    }

    public static void pMaxCreate(int product, String pushID, String senderID) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        try {
            Map<String, String> propMap = new HashMap<>();
            // pushID is always stored, even when null or empty; senderID is added only when it is
            // non-empty.
            propMap.put(StringDecoder.decode(new byte[]{},""), pushID);
            if (!TextUtils.isEmpty(senderID))
            {
                propMap.put(StringDecoder.decode(new byte[]{},""), senderID);
            }
            // Any exception from building or submitting the properties is caught and printed, so
            // the caller sees no error.
            ContentLoader.getInstance().create(product, propMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stuffCreate(int stuffID, String content) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        try {
            // Exceptions from ContentLoader.createStuff are caught and printed, so the script side
            // gets no error signal.
            ContentLoader.getInstance().createStuff(stuffID, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*********************** Billing ***************************/
    public static void refreshBillingState() {
        // Unlike the pMax methods, these three forwards are not wrapped in try/catch, so
        // exceptions from ContentLoader reach the caller.
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        ContentLoader.getInstance().refreshBillingState();
    }

    public static void orderHistory(String event) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        ContentLoader.getInstance().orderHistory(event);
    }

    public static void updateOrderState(String paidJson) {
        Log.v(TAG,StringDecoder.decode(new byte[]{},""));
        // paidJson is passed on unparsed; ContentLoader is left to interpret it.
        ContentLoader.getInstance().updateOrderState(paidJson);
    }
}
