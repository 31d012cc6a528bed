/*
 * Static helpers around one shared context, which KengSDK.init sets to the launching activity;
 * most helpers read it, so setContext must have run first. Meta-data, app name, device id,
 * orientation, toasts and process exit all go through it, while copy works on streams alone.
 */
package zygame.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        return (Application) context.getApplicationContext();
    }

    public static String getMetaDataKey(String key) {
        return getMetaDataKey(key, null);
    }

    /**
     * Values come back through String.valueOf, so a number or boolean in meta-data reads as text,
     * e.g. 5 as "5"; a missing key, absent meta-data or unknown package gives defaultValue.
     */
    public static String getMetaDataKey(String key, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get(key) != null) {
                return String.valueOf(meta.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            ZLog.error("getMetaDataKey", key, e.getMessage());
        }
        return defaultValue;
    }

    public static void showLongToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static String getAppName() {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static Boolean getIsLandScape() {
        // Portrait and undefined orientations both give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Copies everything that in holds to out. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Leaves both streams open; the caller closes them.
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    /** Ends the game: finishes the activity and the process. */
    public static void close() {
        // Only finishes when the context is an Activity; System.exit then ends the process either
        // way.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        System.exit(0);
    }
}
