package app.analytics;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import strings.StringDecoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

@SuppressLint("ApplySharedPref")
public class SdkUtils {

    private static SharedPreferences sPrefs = null;

    private static synchronized SharedPreferences getPrefs(Context context) {
        if (sPrefs == null) {
            sPrefs = context.getSharedPreferences(context.getPackageName() + StringDecoder.decode
                    (new byte[]{}, ""), Context.MODE_PRIVATE);
        }

        return sPrefs;
    }

    public static void saveInt(Context context, String key, int val) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putInt(key, val).commit();
    }

    public static void saveFloat(Context context, String key, float val) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putFloat(key, val).commit();
    }

    public static void saveLong(Context context, String key, long val) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putLong(key, val).commit();
    }

    public static void saveString(Context context, String key, String val) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putString(key, val).commit();
    }

    public static void saveBoolean(Context context, String key, boolean val) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putBoolean(key, val).commit();
    }

    public static int getInt(Context context, String key, int defaultVal) {
        if (context == null) {
            return defaultVal;
        }

        return getPrefs(context).getInt(key, defaultVal);
    }

    public static float getFloat(Context context, String key, float defaultVal) {
        if (context == null) {
            return defaultVal;
        }
        return getPrefs(context).getFloat(key, defaultVal);
    }

    public static long getLong(Context context, String key, long defaultVal) {
        if (context == null) {
            return defaultVal;
        }
        return getPrefs(context).getLong(key, defaultVal);
    }

    public static String getString(Context context, String key, String defaultVal) {
        if (context == null) {
            return defaultVal;
        }

        return getPrefs(context).getString(key, defaultVal);
    }

    public static Boolean getBoolean(Context context, String key, Boolean defaultVal) {
        if (context == null) {
            return defaultVal;
        }

        return getPrefs(context).getBoolean(key, defaultVal);
    }

    public static int dpToPx(Context context, final int px) {
        return Math.round(context.getResources().getDisplayMetrics().density * px);
    }

    public static String normalizeSpaces(String orig) {
        if (TextUtils.isEmpty(orig)) {
            return "";
        }

        return orig.replaceAll(StringDecoder.decode(new byte[]{}, ""),
                " ").trim();
    }

    public static String getNetworkType(Context context) {
        if (context == null) {
            return "";
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService
                (StringDecoder.decode(new byte[]{}, ""));
        if (connectivityManager == null) {
            return "";
        }

        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        String reportNetType = "";

        if (info != null) {

            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                reportNetType = StringDecoder.decode(new byte[]{}, "");
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                String mobileType = info.getExtraInfo();
                if (mobileType != null) {
                    mobileType = normalizeSpaces(mobileType);
                }
                if (TextUtils.isEmpty(mobileType)) {
                    reportNetType = StringDecoder.decode(new byte[]{},
                            "");
                } else {
                    reportNetType = mobileType;
                }
            } else {
                reportNetType = StringDecoder.decode(new byte[]{}, "");
            }
        } else {
            reportNetType = StringDecoder.decode(new byte[]{},
                    "");
        }

        return reportNetType;
    }


    public static boolean isProxy() {
        Properties props = System.getProperties();
        String proxy = props.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String proxyPort = props.getProperty(StringDecoder.decode(new byte[]{}, ""));

        String proxy2 = props.getProperty(StringDecoder.decode(new byte[]{},
                ""));
        String proxyPort2 = props.getProperty(StringDecoder.decode(new byte[]{}, ""));

        return proxy != null || proxyPort != null || proxy2 != null || proxyPort2 != null;
    }

    public static boolean hasVpnInterface() {
        try {
            Enumeration nwInterfaces = NetworkInterface.getNetworkInterfaces();
            String name = "";
            while (nwInterfaces.hasMoreElements()) {
                NetworkInterface intf = (NetworkInterface) nwInterfaces.nextElement();
                name = intf.getName();
                if (name == null) {
                    name = "";
                }
                if (name.contains(StringDecoder.decode(new byte[]{}, "")) ||
                        name.equals(StringDecoder.decode(new byte[]{}, "")) ||
                        name.contains(StringDecoder.decode(new byte[]{}, ""))) {

                    return true;
                }
            }
        } catch (SocketException e) {
            Log.e(StringDecoder.decode(new byte[]{},
                    ""), StringDecoder.decode(new byte[]{},
                    ""));
        }

        return false;
    }

    public static void unlockReflection() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{},
                    "")).getDeclaredConstructor(String.class
            ).setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class clazz = Class.forName(StringDecoder.decode(new byte[]{}, ""));
            Method currentActivityThreadMethod = clazz.getDeclaredMethod(StringDecoder.decode(new byte[]
                    {}, ""));
            currentActivityThreadMethod.setAccessible(true);
            Object currentActivityThread = currentActivityThreadMethod.invoke(null);
            Field mHiddenApiWarningShownField = clazz.getDeclaredField(StringDecoder.decode(new byte[]
                    {}, ""));
            mHiddenApiWarningShownField.setAccessible(true);
            mHiddenApiWarningShownField.setBoolean(currentActivityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void launchApp(Context context, String appPkg) {
        try {
            Intent startApp = context.getPackageManager().getLaunchIntentForPackage(appPkg);
            if (null != startApp) {
                if (appPkg.equals(StringDecoder.decode(new byte[]{},
                        ""))) {

                    ComponentName componentName = new ComponentName(
                            StringDecoder.decode(new byte[]{},
                                    ""), StringDecoder.decode(new byte[]{},
                            ""));
                    startApp.setComponent(componentName);
                }
                context.startActivity(startApp);
            } else {
                Toast.makeText(context,
                        StringDecoder.decode(new byte[]{}, ""
                        ), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context,
                    StringDecoder.decode(new byte[]{}, ""
                    ), Toast.LENGTH_SHORT).show();
        }
    }


    public static boolean isAppInstalled(Context context, String appPkg) {
        boolean isInstalled = false;
        try {
            Intent startApp =
                    context.getPackageManager().getLaunchIntentForPackage(appPkg);
            if (startApp != null) {
                isInstalled = true;
            } else {
                isInstalled = false;
            }
        } catch (Exception e) {
            isInstalled = false;
        }
        return isInstalled;
    }


    public static String getMetaDataString(Context context, String keyName) {
        try {
            PackageManager manager = context.getPackageManager();

            ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData.getString(keyName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static int getCurrentTimeSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static String postRequest(String url, String params) {

        try {
            HttpURLConnection httpClient =
                    (HttpURLConnection) new URL(url).openConnection();
            httpClient.setRequestMethod(StringDecoder.decode(new byte[]{}, ""));
            httpClient.setReadTimeout(5000);//毫秒
            httpClient.setConnectTimeout(5000);
            httpClient.setDoInput(true);
            httpClient.setDoOutput(true);
            httpClient.setUseCaches(false);

            OutputStream os = httpClient.getOutputStream();
            os.write(params.getBytes());
            os.flush();

            int code = httpClient.getResponseCode();

            com.appsflyer.a_2.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{},
                    "") + code);

            if (code == HttpURLConnection.HTTP_OK) {
                InputStream is = httpClient.getInputStream();
                BufferedReader bufReader = new BufferedReader(new
                        InputStreamReader(is));

                StringBuilder buffer = new StringBuilder();
                String line = "";
                while ((line = bufReader.readLine()) != null) {
                    buffer.append(line);
                }

                return buffer.toString();
            } else {
                com.appsflyer.a_2.v(StringDecoder.decode(new byte[]{}
                        , ""),
                        StringDecoder.decode(new byte[]{}, "") + code + StringDecoder.decode(new byte[]{}, ""
                        ) + url);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

}
