/*
 * Gathers device facts for analytics: secure settings values, manufacturer and model, a device ID,
 * network type and connectivity, root status, screen size and the app's signing-certificate hash.
 * Every method is static and stateless, reading from the Context passed in or from
 * AppContext.getContext(). Most lookups that can fail fall back to a default such as -1, false, or
 * an empty or decoded string rather than throwing. isRooted relies on the private runCommandLines
 * helper, which starts a process and collects its standard output lines.
 */
package app.analytics;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import strings.StringDecoder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

/**
 * 시스템/하드웨어 수준의 디바이스 정보를 모아놓은 유틸리티.
 */
public class DeviceInfoUtils {

    /**
     * Secure 설정에서 조회한 값.
     * @param context 컨텍스트.
     * @return 값이 없거나 조회에 실패하면 기본 문자열.
     */
    public static String getSecureSettingValue(Context context) {

        // Any exception from the resolver lookup is caught, so an empty or null setting and a
        // failed lookup both yield the same decoded default string.
        try {
            String aid = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            return TextUtils.isEmpty(aid) ? StringDecoder.decode(new byte[]{}, "") : aid;
        } catch (Exception e) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    /**
     * 디바이스 제조사.
     */
    public static String getManufacturer() {
        // Build.MANUFACTURER passes through SdkUtils.normalizeSpaces before it is returned;
        // getModel does the same with Build.MODEL.
        return SdkUtils.normalizeSpaces(Build.MANUFACTURER);
    }

    /**
     * 디바이스 기종.
     */
    public static String getModel() {
        return SdkUtils.normalizeSpaces(Build.MODEL);
    }

    /**
     * 디바이스 고유 ID 값.
     * @param context 컨텍스트.
     */
    public static String getDeviceId(Context context) {
        return DeviceIdHelper.getUniqueId();
    }

    /**
     * 사용하고 있는 네트워크 종류 값.
     * @param context 컨텍스트.
     * @return 값이 없으면 -1.
     */
    public static int getNetworkType(Context context) {
        // The service lookup is cast to ConnectivityManager; with no manager or no active network
        // the result is -1, otherwise it is the active network's ConnectivityManager TYPE_
        // constant, such as TYPE_WIFI.
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (cm == null) return -1;

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) return -1;

        return ni.getType();
    }

    /**
     * Root 권한이 있는지를 판단해주는 유틸리티.
     *
     * @return 값이 없으면 false.
     */
    public static boolean isRooted() {
        // get from build info
        String buildTags = Build.TAGS;
        // Three checks run in order and the first hit returns true: a marker substring in
        // Build.TAGS, then the existence of any of ten file paths, then non-empty output from a
        // command.
        if (buildTags != null && buildTags.contains(StringDecoder.decode(new byte[]{}, ""))) return true;

        // check if any of these files is present
        String[] paths = { StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")};

        try {
            for (String path : paths) {
                // File.exists is checked for each path in turn; an exception here only prints its
                // trace, skips any remaining paths and moves on to the command check.
                if (new File(path).exists()) return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // try executing commands
        ArrayList<String> ret;
        // The two strings are handed to Runtime.exec as a program and its argument; any output
        // line at all counts as root, while a failed launch gives null and so false.
        ret = runCommandLines(new String[]{StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")});

        return (ret != null && ret.size() > 0);
    }

    /**
     * Helper method for isRooted()
     */
    private static ArrayList<String> runCommandLines(String[] cmds) {
        // Returns null only when the process cannot be started; once it has started, the list is
        // returned, possibly empty, even if reading fails partway.
        ArrayList<String> output = new ArrayList<>();

        Process process = null;
        BufferedReader is = null;


        // run the command
        try {
            process = Runtime.getRuntime().exec(cmds);
        } catch (Exception ex) {
            return null;
        }
        BufferedWriter os = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));

        // get output from the command
        is = new BufferedReader(new InputStreamReader(process.getInputStream()));

        try {
            String nline;

            // readLine blocks until the process writes a line or closes its standard output, so
            // this loop ends only when that stream reaches end of file.
            while ((nline = is.readLine()) != null) {
                output.add(nline);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // destroy runs after reading without waiting for an exit code, so the exit status plays no
        // part in the result.
        process.destroy();

        return output;
    }


    // 활성 네트워크가 사용 가능하고, VPN이 아닌 네트워크 중 연결된 것이 있는지 확인한다.
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkConnected(Context context) {
        // The check first requires an active network that reports itself available, then looks for
        // a connected network that is not a VPN.
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(StringDecoder.decode(new byte[]{}, ""));

        if (cm == null) return false;

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) return false;

        if (ni.isAvailable() == false) return false;

        // On Lollipop and later every network is scanned and VPN entries are skipped, so a device
        // whose only connected network is a VPN counts as disconnected; older versions accept any
        // connected entry from getAllNetworkInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = cm.getAllNetworks();
            ni = null;

            for (Network n : networks) {
                ni = cm.getNetworkInfo(n);

                // getNetworkInfo returns null for a network it no longer knows, so such entries
                // are skipped.
                if (ni == null) continue;
                if (ni.getType() == ConnectivityManager.TYPE_VPN) continue;

                if (ni.getState().equals(NetworkInfo.State.CONNECTED)) return true;
            }

        } else {
            NetworkInfo[] nis = cm.getAllNetworkInfo();
            if (nis == null) return false;

            for (NetworkInfo i : nis) {
                if (i.isConnected()) return true;
            }
        }

        return false;
    }

    /**
     * 시스템 디스플레이 해상도.
     * @param context 컨텍스트.
     * @return 가로, 구분자, 세로를 이어붙인 문자열.
     */
    public static String getScreenResolution(Context context) {

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        // getRealMetrics reports the full display size including system decorations, not only the
        // app's window area, in the current rotation.
        wm.getDefaultDisplay().getRealMetrics(metrics);

        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        // Width comes first: for example, 1080 by 2340 pixels gives "1080", then the decoded
        // separator, then "2340".
        String screenResolution = width + StringDecoder.decode(new byte[]{}, "") + height;

        return screenResolution;
    }

    /**
     * Secure 설정에서 조회한 값 (전역 컨텍스트 사용).
     * @return 값이 없거나 조회에 실패하면 기본 문자열.
     */
    public static String getSecureSettingValueGlobal() {
        // Performs the same lookup and fallback as getSecureSettingValue, but through
        // AppContext.getContext() instead of a passed context.
        try {
            String aid = Settings.Secure.getString(AppContext.getContext().getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            return TextUtils.isEmpty(aid) ? StringDecoder.decode(new byte[]{}, "") : aid;
        } catch (Exception e) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    /**
     * Returns the Base64 of a digest over the first signing certificate, encoded with NO_WRAP so
     * the result has no line breaks; debug builds and a null context give "".
     */
    public static String getSignatureHash() {
        // DEBUG 상태인 경우에는 빈 문자열을 반환한다.
        if (AppInfo.isDebug(AppContext.getContext()) == true) return "";

        try {
            final Context context = AppContext.getContext();
            if (context == null) return "";

            final PackageManager packageManager = context.getPackageManager();
            final String packageName = context.getPackageName();

            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }

            // get Signature Array from package
            byte[] signatures = packageInfo.signatures[0].toByteArray();

            // Only signatures[0] is used; a missing package info or an empty array throws inside
            // the outer try and so yields "".
            final ByteArrayInputStream is = new ByteArrayInputStream(signatures);
            CertificateFactory certificateFactory = null;
            try {
                certificateFactory = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
            } catch (CertificateException e) {
                e.printStackTrace();
            }
            X509Certificate x509Certificate = null;
            try {
                // A null factory or certificate left by the inner catches leads to a
                // NullPointerException further on, which the outer catch turns into "".
                x509Certificate = (X509Certificate) certificateFactory.generateCertificate(is);
            } catch (CertificateException e) {
                e.printStackTrace();
            }

            String signatureHash = null;
            try {
                // The digest is taken over the certificate's full DER encoding; if the algorithm
                // is unavailable or encoding fails, the trace is printed and signatureHash stays
                // null.
                signatureHash = Base64.encodeToString(MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, "")).digest(x509Certificate.getEncoded()), Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (CertificateEncodingException e) {
                e.printStackTrace();
            }

            // This can return null, unlike the "" returned on the other failure paths.
            return signatureHash;

        } catch (Exception e){
            return "";
        }
    }
}
