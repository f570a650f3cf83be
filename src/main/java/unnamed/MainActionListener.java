/*
 * Dispatches home-screen clicks by kind, a number fixed when the listener is created, so one class
 * serves all six buttons. Kind 0 rebuilds a state event for each record file still in RecordStore
 * and broadcasts it only when the file exists. The other kinds open screens or settings. An
 * unknown kind does nothing.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.evrevia.acr.service.AnyCallListenerService;
import com.evrevia.acr.ui.activities.MainActivity;
import com.evrevia.acr.ui.activities.OssLicensesActivity;

/**
 * Home screen buttons: 0 send the pending record files, 1 check for updates, 2 open-source
 * licences, 3 open the companion app, 4 accessibility settings, 5 this app's settings.
 */
public final class MainActionListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public MainActionListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                // Each pending file is offered to the companion app again, as after a recording.
                for (RecordEntry entry : RecordStore.loadRecords(activity).values()) {
                    QueryStateEvent ev = new QueryStateEvent();
                    ev.context = activity;
                    // SharedFile.open resolves the entry's tag to its file. An entry whose file is
                    // gone is skipped rather than broadcast.
                    ev.file = SharedFile.open(activity, entry.tag).file;
                    if (ev.file.exists()) {
                        AnyCallListenerService.broadcastToHelpers(activity, ev);
                    }
                }
                break;
            case 1:
                activity.checkForUpdates(true);
                break;
            case 2:
                activity.startActivity(new Intent(activity, OssLicensesActivity.class));
                break;
            case 3:
                // The first companion package with a launcher entry is opened.
                for (String pkg : AppConstants.packageNames) {
                    // getLaunchIntentForPackage returns null for a package that is not installed
                    // or has no launcher entry, so that package is passed over. If none matches,
                    // the click does nothing.
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pkg);
                    if (intent != null) {
                        activity.startActivity(intent);
                        // This break leaves only the for loop; the switch's own break follows it.
                        break;
                    }
                }
                break;
            case 4:
                activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                break;
            case 5:
                BaseTutorialActivity.openAppSettings(activity);
                break;
        }
    }
}
