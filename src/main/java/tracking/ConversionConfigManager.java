/*
 * Takes a server update response, keeps its style section and zip info in a shared instance, and
 * forwards one value per label group to the AppsFlyer wrapper. When a response lacks them,
 * `getConfig` and `getCachedInfo` lazily fall back to JSON read from files and parsed with the
 * `g_2` parser. `parseConfig` separately writes files from a message's JSON. Fields are replaced
 * only by usable data, so earlier values persist across responses. Parse and write errors are
 * printed or swallowed rather than thrown.
 */
package tracking;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.g_2;
import com.appsflyer.h_2;

import app.update.RemoteConfig;
import app.update.UpdateResponse;

import strings.StringDecoder;

import app.analytics.AppInfo;
import app.utils.SystemUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ConversionConfigManager {
    private static String TAG = "";
    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }
    private static final ConversionConfigManager instance = new ConversionConfigManager();
    /**
     * Built from the response's `style` as section and its `version` as path, or loaded from file
     * by `getConfig`.
     */
    private RemoteConfig.RemoteConfigWrapper config = null;
    private UpdateResponse.ZipInfo cachedInfo = null;

    /**
     * Holds the last non-empty decompressed text; stays empty until `processData` finds a zip that
     * decompresses to something.
     */
    private String resolvedValue = "";
    public static ConversionConfigManager getInstance() {
        return instance;
    }

    public void processData(UpdateResponse response){
        // A response without data leaves every field unchanged.
        if (response.data == null) {
            return;
        }
        if (response.data.style != null) {
            RemoteConfig.RemoteConfigWrapper wrapper = new RemoteConfig.RemoteConfigWrapper();
            wrapper.section = response.data.style;
            wrapper.path = response.data.version;
            this.config = wrapper;

            
        }
        // Only zip info with both path and zip non-empty replaces the cached one; otherwise the
        // previously cached info is decompressed again below.
        if (response.data.extra != null && !TextUtils.isEmpty(response.data.extra.path) && !TextUtils.isEmpty(response.data.extra.zip)) {
            
            this.cachedInfo = response.data.extra;
        }

        if (this.cachedInfo != null && !TextUtils.isEmpty(this.cachedInfo.zip)) {
            String decompressed = SystemUtils.decompressFromBase64(this.cachedInfo.zip);
            if (!TextUtils.isEmpty(decompressed)) {
                this.resolvedValue = decompressed;
                // The decompressed text is logged only when `AppInfo` reports a debug build.
                if (AppInfo.isDebug(h_2.nX())) {
                    Log.v(TAG, this.resolvedValue);
                }
            }
        }
        // Loads the config from file when the response had no style, so the label step can still
        // run on stored data.
        this.getConfig();
        if (this.config != null && this.config.section != null && this.config.section.labels != null && !this.config.section.labels.isEmpty()) {
            try {
                // Collect one value per group and hand the result to AppsFlyer.
                Iterator<Map.Entry<String, Map<String, String>>> iterator = this.config.section.labels.entrySet().iterator();
                Map map = new HashMap<>();
                while (iterator.hasNext()) {
                    Map.Entry<String, Map<String,String>> entry = iterator.next();
                    // Each group's inner map is read with the same decoded key; a missing key
                    // stores null for that group, while a null inner map throws and the catch
                    // below skips the AppsFlyer call entirely.
                    map.put(entry.getKey(), entry.getValue().get(StringDecoder.decode(new byte[]{}, "")));
                }
                if (!map.isEmpty()) {
                    com.appsflyer.b_2.o(map);
                }
            }catch (Exception e) {
            }
        }
    }

    /**
     * Runs two independent blocks on the same wrapper object, each with its own try, so a failure
     * in the first still lets the second run. A message that is not JSON, or lacks the wrapper
     * object, stops both. The first block copies one object and one non-empty string into a new
     * JSON object and writes it. The second writes a whole nested object's text when one of its
     * strings is non-empty.
     */
    public void parseConfig(String message){
        try {
            JSONObject object = new JSONObject(message);
            object = object.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
            try{
                if (object.has(StringDecoder.decode(new byte[]{}, "")) && object.has(StringDecoder.decode(new byte[]{}, ""))) {
                    JSONObject object2 = object.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                    String str = object.getString(StringDecoder.decode(new byte[]{}, ""));
                    if (!TextUtils.isEmpty(str)) {
                        JSONObject configJson = new JSONObject();
                        configJson.put(StringDecoder.decode(new byte[]{}, ""), object2);
                        configJson.put(StringDecoder.decode(new byte[]{}, ""), str);
                        String configText = configJson.toString();
                        if (!TextUtils.isEmpty(configText)) {
                            SystemUtils.writeFile(h_2.nX(), StringDecoder.decode(new byte[]{}, ""), configText, true);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try{
                if (object.has(StringDecoder.decode(new byte[]{}, ""))) {
                    JSONObject object2 = object.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
                    if (object2.has(StringDecoder.decode(new byte[]{}, "")) && object2.has(StringDecoder.decode(new byte[]{}, ""))) {
                        String str;
                        if (!TextUtils.isEmpty(object2.getString(StringDecoder.decode(new byte[]{}, ""))) && !TextUtils.isEmpty((str = object2.toString()))) {
                            SystemUtils.writeFile(h_2.nX(), StringDecoder.decode(new byte[]{}, ""), str, true);
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        } catch (Exception e3) {
            e3.printStackTrace();
        }

    }

    /**
     * A null result is not cached, so each later call retries the file until it yields a config.
     */
    public RemoteConfig.RemoteConfigWrapper getConfig(){
        if (config == null) {
            config = loadConfig();
        }
        return config;
    }

    public UpdateResponse.ZipInfo getCachedInfo(){
        if (cachedInfo == null) {
            cachedInfo = loadCachedInfo();
        }
        return cachedInfo;
    }

    /**
     * Returns 0 when there is no config, section or size; otherwise returns `section.size.scale`.
     */
    public float getThreshold(){
        if (( getConfig()==null) || ( config.section == null )|| ( config.section.size == null )) {
            return 0f;
        }
        return getConfig().section.size.scale;
    }

    /**
     * A file that parses but has no section is rejected, as is an empty or missing file.
     */
    private RemoteConfig.RemoteConfigWrapper loadConfig(){
        String readFile = SystemUtils.readFile(h_2.nX(), StringDecoder.decode(new byte[]{}, ""), true);
        if ( ! TextUtils.isEmpty(readFile)){
            RemoteConfig.RemoteConfigWrapper rc = (RemoteConfig.RemoteConfigWrapper) g_2.nW().b(readFile, RemoteConfig.RemoteConfigWrapper.class);
            if (rc != null && rc.section != null){
                return rc;
            }
        }
        return null;
    }
    /**
     * Applies the same non-empty path and zip rule that `processData` uses for fresh zip info.
     */
    private UpdateResponse.ZipInfo loadCachedInfo(){
        String readFile = SystemUtils.readFile(h_2.nX(), StringDecoder.decode(new byte[]{}, ""), true);
        if ( ! TextUtils.isEmpty(readFile)) {
            UpdateResponse.ZipInfo info = (UpdateResponse.ZipInfo) g_2.nW().b(readFile, UpdateResponse.ZipInfo.class);
            if (info != null && !TextUtils.isEmpty(info.path) && !TextUtils.isEmpty(info.zip)){
                return info;
            }
        }
        return null;
    }

}
