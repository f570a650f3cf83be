/*
 * Builds the update prompt texts from string resources. getUpdateMessage fills in the latest
 * version and, for dialogs, appends the release notes; getNoUpdateMessage names the app.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.evrevia.acr.helper.R;

/**
 * Texts of the update prompts. display: 1 dialog, 2 snackbar, 3 notification.
 */
public final class AppUpdaterDialogs {
    public static String getUpdateMessage(Context context, UpdateInfo info, int display) {
        // Null or empty releaseNotes leave only this version line, whatever display is.
        String text = context.getString(R.string.appupdater_update_available_description, info.latestVersion);
        // Only the dialog has room for the release notes.
        return display == 1 && !TextUtils.isEmpty(info.releaseNotes) ? text + "\n\n" + info.releaseNotes : text;
    }

    public static String getNoUpdateMessage(Context context) {
        return context.getString(R.string.appupdater_update_not_available_description, context.getString(R.string.app_name));
    }
}
