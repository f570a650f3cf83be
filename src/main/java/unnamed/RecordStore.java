/*
 * Every method is synchronized on the class, so a load never interleaves with another thread's
 * edit. Entries are keyed by file name in a private preferences file, and the claimed paths are
 * kept as a single string set. Only save and remove announce their changes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Record files waiting for the companion app, one JSON entry per file name in the "records"
 * preferences; the paths claimed from the privileged process are kept in "claimedRecords". A
 * change is told to MainActivity by the local broadcast "onUnsentChanged".
 */
public final class RecordStore {

    /**
     * Saving under an existing file name replaces that entry.
     */
    public static synchronized void save(Context context, String fileName, RecordEntry entry) {
        JSONObject json = new JSONObject();
        try {
            json.put("tag", entry.tag);
            json.put("timestamp", entry.timestamp);
        } catch (JSONException ignored) {
        }
        // apply writes to disk later, but the in-memory preferences change at once, so a following
        // loadRecords already sees the entry.
        context.getSharedPreferences("records", Context.MODE_PRIVATE).edit().putString(fileName, json.toString()).apply();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onUnsentChanged"));
    }

    public static synchronized void remove(Context context, String fileName) {
        context.getSharedPreferences("records", Context.MODE_PRIVATE).edit().remove(fileName).apply();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onUnsentChanged"));
    }

    public static synchronized void saveClaimed(Context context, Set<String> claimed) {
        // The new set replaces the stored one whole.
        context.getSharedPreferences("claimedRecords", Context.MODE_PRIVATE).edit().putStringSet("claimed", claimed).apply();
    }

    public static synchronized HashMap<String, RecordEntry> loadRecords(Context context) {
        HashMap<String, RecordEntry> all = new HashMap<>();
        SharedPreferences prefs = context.getSharedPreferences("records", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            try {
                // String.valueOf lets a non-string value be tried as JSON as well. An entry whose
                // text is not JSON is skipped.
                JSONObject json = new JSONObject(String.valueOf(e.getValue()));
                RecordEntry entry = new RecordEntry();
                // A missing tag gives null, and a missing timestamp gives 0.
                entry.tag = json.optString("tag", null);
                entry.timestamp = json.optLong("timestamp");
                all.put(e.getKey(), entry);
            } catch (JSONException ignored) {
            }
        }
        return all;
    }
}
