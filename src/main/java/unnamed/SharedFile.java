/*
 * open resolves records/<tag> under the app's external files directory, or under internal files
 * when external storage is unavailable. It creates the directory on each call. discard deletes
 * that one file.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * A record file handed to the companion app, named by the recording's tag.
 */
public final class SharedFile {
    public final File file;

    private SharedFile(File file) {
        this.file = file;
    }

    public static SharedFile open(Context context, String tag) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "records");
        dir.mkdirs();
        return new SharedFile(new File(dir, tag));
    }

    public void discard() {
        file.delete();
    }
}
