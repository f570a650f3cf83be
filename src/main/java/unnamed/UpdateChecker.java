/*
 * Each start() builds and runs a new UpdateCheckTask, copying source, URL, preferences and
 * forceCheck into it at that moment. Calling start() twice therefore runs two independent checks.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;

/**
 * Settings of one update check, filled by the caller. start() runs an UpdateCheckTask, which reads
 * them back from here to show its result.
 */
public class UpdateChecker {
    public Context context;
    public UpdaterPreferences preferences;
    public int display;
    public int updateFrom;
    public int duration;
    public Integer showEvery;
    public Boolean forceCheck;
    public int iconRes;
    public String titleUpdateAvailable;
    public String titleNoUpdate;
    public String buttonUpdate;
    public String buttonDismiss;
    public String buttonDoNotShowAgain;
    public Boolean showAppUpdated;
    /**
     * Starts TRUE, unlike the other Boolean settings, which start null.
     */
    public Boolean isDialogCancelable = Boolean.TRUE;
    public String updateUrl;
    public DialogInterface.OnClickListener updateCallback;
    public AlertDialog alertDialog;

    public void start() {
        UpdateCheckTask task = new UpdateCheckTask();
        task.source = updateFrom;
        task.url = updateUrl;
        // Held weakly, so the running task does not keep the context from being garbage-collected.
        task.contextRef = new WeakReference<>(context);
        task.listener = new UpdateListener(this);
        task.settings = preferences;
        task.userInitiated = forceCheck;
        task.execute();
    }
}
