/*
 * Reads and writes single values in one preferences file. Each write is applied asynchronously
 * through its own editor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default preferences file ("<package>_preferences", multi-process).
 */
public class PrefsStore {
    public final SharedPreferences sharedPrefs;

    public PrefsStore(Context context) {
        sharedPrefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
    }

    /**
     * The argument order is default then key, the reverse of SharedPreferences.getLong; putLong
     * likewise takes value then key.
     */
    public long getLong(long defaultValue, String key) {
        return sharedPrefs.getLong(key, defaultValue);
    }

    public void putLong(long value, String key) {
        sharedPrefs.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sharedPrefs.edit().putBoolean(key, value).apply();
    }
}
