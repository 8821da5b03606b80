/*
 * Reads and writes boolean and string settings in one private preferences file, always opened
 * through the application context. Writes use apply, so the new value is in memory at once and
 * goes to disk in the background; a read right after a save already sees it.
 */
package tortenia.com.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's simple settings in one SharedPreferences file.
 */
public class SharedPreferenceUtil {

    private static final String FILE_NAME = "gpcam_config";

    private static SharedPreferences preferences(Context context) {
        // Using the application context means any Context passed in opens the same file.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanValue(Context context, String key) {
        return getBooleanValue(context, key, false);
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getStringValue(Context context, String key) {
        // A missing key yields an empty string, never null.
        return preferences(context).getString(key, "");
    }

    public static void saveString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
