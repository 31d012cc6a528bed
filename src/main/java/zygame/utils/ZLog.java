/*
 * Writes values to the Android log under the tag KengSDK at info, warning or error level, joined
 * by single spaces; null prints as null, e.g. log("a", null, 3) gives "a null 3".
 */
package zygame.utils;

import android.util.Log;

public class ZLog {
    private static final String TAG = "KengSDK";

    private static String join(Object... values) {
        StringBuilder b = new StringBuilder();
        for (Object v : values) {
            if (b.length() > 0) b.append(' ');
            b.append(v);
        }
        return b.toString();
    }

    public static void log(Object... values) {
        Log.i(TAG, join(values));
    }

    public static void warring(Object... values) {
        Log.w(TAG, join(values));
    }

    public static void error(Object... values) {
        Log.e(TAG, join(values));
    }
}
