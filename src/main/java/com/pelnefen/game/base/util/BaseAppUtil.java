/*
 * Static helpers over PackageManager and system services: reading application meta-data, checking,
 * opening and installing apps, queuing APK downloads, and reading the display width. None keeps
 * state; each call asks the system again.
 */
package com.pelnefen.game.base.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;

public class BaseAppUtil {

    /**
     * An application meta-data value as an int, whether the manifest holds it as a number or as
     * a string; 0 when absent or not a number.
     */
    public static int getMetaIntValue(Context context, String key) {
        // For example, meta-data 12 stored as a number gives 12, and the string "12" is parsed to
        // 12. A float 3.7 is cut to 3. A missing key becomes the text "null", which fails to parse
        // and yields 0.
        Object value = getMetaValue(context, key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * An application meta-data value as a string (numbers included); null when absent.
     */
    public static String getMetaStringValue(Context context, String key) {
        Object value = getMetaValue(context, key);
        // String.valueOf turns numbers into text, so a numeric value 42 comes back as "42".
        return value == null ? null : String.valueOf(value);
    }

    private static Object getMetaValue(Context context, String key) {
        try {
            // Reads this app's own manifest meta-data. metaData is null when the application
            // element has none, which gives null here, the same as a missing key.
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * A number that stands for this device in a generated user id. There is no context here, so
     * it is taken from the clock; the caller saves the id it makes from it.
     */
    public static String getPhone() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK lets this start from a context that is not an Activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isInstallApp(Context context, String packageName) {
        try {
            // Flags are 0 because only presence matters, so the lookup asks for no extra package
            // details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the app's launcher activity; false when it has none.
     */
    public static boolean openAppByPackageName(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // Needs NEW_TASK for the same reason as installApk, since context may be any Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * Downloads the APK with the system DownloadManager into the app's external Download
     * directory, named MD5(url) as the ad code looks it up. Returns the download id.
     */
    public static long downloadApk(Context context, String url, String appName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(appName);
        request.setMimeType("application/vnd.android.package-archive");
        // The notification stays visible while downloading and after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file name depends only on url, so queuing the same url again targets the same name.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, MD5.md5(url));
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return dm.enqueue(request);
    }

    /**
     * The label of an installed app, or the package name when it is not installed.
     */
    public static String getAppName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    public static int getDeviceWidth(Context context) {
        // widthPixels follows the current orientation, so the value changes when the screen
        // rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
