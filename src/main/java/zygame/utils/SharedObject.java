/*
 * Keeps strings in the app-private preferences file zygame, opened through Utils' context, which
 * must be set first; apply writes to memory at once and to disk in the background.
 */
package zygame.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The game's stored values. */
public class SharedObject {
    private static SharedPreferences prefs() {
        return Utils.getContext().getSharedPreferences("zygame", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    /** A null value removes the key. */
    public static void setString(String key, String value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, value).apply();
        }
    }
}
