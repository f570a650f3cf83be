/*
 * Opens the private "AppUpdater" preferences file and one Editor shared by every user of this
 * object; its edits take effect only once they are committed or applied.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The update checker's own preferences: "prefAppUpdaterShow" and "prefSuccessfulChecks".
 */
public class UpdaterPreferences {
    public final SharedPreferences sharedPreferences;
    public final SharedPreferences.Editor editor;

    public UpdaterPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("AppUpdater", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }
}
