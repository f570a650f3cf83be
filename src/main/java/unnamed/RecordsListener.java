/*
 * Acts on the map of pending recordings, keyed by record id, that the activity passed in. Only the
 * entries present at click time are covered. Sharing looks up each entry's file by its tag and
 * turns every existing file into a content URI under the "<package>.records" FileProvider
 * authority. All of them go out in a single chooser with read access granted. Deleting removes
 * each file and then its RecordStore entry by map key.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.evrevia.acr.ui.activities.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The pending record files loaded by MainActivity.updateRecordsUi: kind 0 shares them, kind 1
 * deletes them. RecordStore.remove tells MainActivity to refresh.
 */
public final class RecordsListener implements View.OnClickListener {
    public final MainActivity activity;
    public final HashMap<String, RecordEntry> records;
    public final int kind;

    public RecordsListener(MainActivity activity, HashMap<String, RecordEntry> records, int kind) {
        this.activity = activity;
        this.records = records;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        MainActivity activity = this.activity;
        switch (kind) {
            case 0: {
                ArrayList<Uri> uris = new ArrayList<>();
                // entry.tag names the file inside SharedFile's records directory, while the map
                // key is the id RecordStore knows the record by.
                for (RecordEntry entry : records.values()) {
                    File file = SharedFile.open(activity, entry.tag).file;
                    // A recording not yet pulled from the privileged process has no file yet.
                    if (file.exists()) {
                        uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".records", file));
                    }
                }
                // If no file exists yet the list is empty, and the chooser still opens with an
                // empty stream list.
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("audio/*")
                        .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(intent, null));
                break;
            }
            case 1:
                // discard deletes the file whether or not it was ever pulled, and the store entry
                // goes by its key either way.
                for (Map.Entry<String, RecordEntry> e : records.entrySet()) {
                    SharedFile.open(activity, e.getValue().tag).discard();
                    RecordStore.remove(activity, e.getKey());
                }
                break;
        }
    }
}
