/*
 * Both callbacks build the same update intent from the held activity, source and link, so a dialog
 * button and a snackbar button behave alike.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import java.net.URL;

/**
 * The "update" button of the dialog and of the snackbar: opens the download.
 */
public class UpdateActionClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final Activity activity;
    public final int updateFrom;
    public final URL downloadUrl;

    public UpdateActionClickListener(Activity activity, int updateFrom, URL downloadUrl) {
        this.activity = activity;
        this.updateFrom = updateFrom;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(UpdateUtils.getUpdateIntent(activity, updateFrom, downloadUrl));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, so any dialog button given this listener starts the update; source 1
        // needs no link, but every other source needs a non-null downloadUrl.
        activity.startActivity(UpdateUtils.getUpdateIntent(activity, updateFrom, downloadUrl));
    }
}
