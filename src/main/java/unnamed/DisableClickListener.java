/*
 * A dialog button handler that writes prefAppUpdaterShow as false through UpdaterPreferences'
 * editor.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Default "don't show again": automatic checks stop showing updates (prefAppUpdaterShow false).
 */
public class DisableClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    public DisableClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdaterPreferences preferences = new UpdaterPreferences(context);
        preferences.editor.putBoolean("prefAppUpdaterShow", false);
        // commit writes synchronously and returns when done, so the setting is stored even if the
        // process ends right after the tap.
        preferences.editor.commit();
    }
}
