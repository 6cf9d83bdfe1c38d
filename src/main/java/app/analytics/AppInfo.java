package app.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import strings.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipFile;

public class AppInfo {
    public static String getApkComment(Context context) {
        String comment = StringDecoder.decode(new byte[]{},
                "");
        File f = new File(context.getPackageCodePath());
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ZipFile zip = new ZipFile(f);
                comment = zip.getComment();
                zip.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return comment;
    }


    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }


    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode()));
            } else {
                versionCode = getPackageInfo(context).versionCode;
            }
        } catch (Exception e) {
        }
        return versionCode;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        PackageManager pm = context.getPackageManager();
        try {
            pi = pm.getPackageInfo(context.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pi;
    }

    public static boolean isDebug(Context context) {
        ApplicationInfo pinfo = context.getApplicationInfo();
        return (pinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
