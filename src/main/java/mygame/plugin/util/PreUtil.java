/*
 * Reads a string from the app's default shared preferences, returning def when the key is absent.
 */
package mygame.plugin.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreUtil {
    public static String getString(Context c, String key, String def) {
        return PreferenceManager.getDefaultSharedPreferences(c).getString(key, def);
    }
}
