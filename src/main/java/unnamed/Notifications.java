/*
 * Posts and cancels the service's two notifications under fixed ids, so a new one replaces the
 * older one of the same kind. builder creates the recording channel on every call from API 26,
 * before each notification is built. A failed-recording notice carries two broadcast actions that
 * hold the file name.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.evrevia.acr.helper.R;
import com.evrevia.acr.service.OnRecordingFailed;
import com.evrevia.acr.ui.activities.SplashScreenActivity;

/**
 * The service's notifications: a failed recording (its actions go to OnRecordingFailed) and the
 * warning that the chosen ADB recorder is not ready.
 */
public final class Notifications {
    /**
     * OnRecordingFailed receives ID_RECORDING_FAILED in the intent extras set by action.
     */
    public static final int ID_RECORDING_FAILED = 1;
    public static final int ID_ADB_WARNING = 2;

    public final Context context;
    public final NotificationManager manager;

    public Notifications(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void cancel(int id) {
        manager.cancel(id);
    }

    public void showRecordingFailed(String fileName) {
        NotificationCompat.Builder b = builder(R.string.error_recording_report)
                .setContentText(context.getString(R.string.error_recording_explanation))
                .addAction(0, context.getString(R.string.btn_contact_us), action("com.evrevia.acr.contact_us", fileName))
                .addAction(0, context.getString(R.string.ok), action("com.evrevia.acr.okay", fileName));
        manager.notify(ID_RECORDING_FAILED, b.build());
    }

    public void showAdbWarning(boolean alert) {
        Intent open = new Intent(context, SplashScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With alert false, repeated posts update quietly; with alert true, every post sounds
        // again.
        NotificationCompat.Builder b = builder(R.string.text_adb_not_ready)
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .setOnlyAlertOnce(!alert)
                .setSilent(!alert);
        manager.notify(ID_ADB_WARNING, b.build());
    }

    public NotificationCompat.Builder builder(int title) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating an existing channel is allowed, so the first call creates it and later
            // calls change nothing the user set.
            manager.createNotificationChannel(new NotificationChannel("recording",
                    context.getString(R.string.text_recording_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return new NotificationCompat.Builder(context, "recording")
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(context.getString(title))
                .setAutoCancel(true);
    }

    public PendingIntent action(String action, String fileName) {
        Intent i = new Intent(action).setClass(context, OnRecordingFailed.class)
                .putExtra("notification_id", ID_RECORDING_FAILED)
                .putExtra("recording_file_name", fileName);
        // Each action string maps to a fixed request code. FLAG_UPDATE_CURRENT replaces the extras
        // of an existing PendingIntent, so the latest failure's file name is the one delivered.
        return PendingIntent.getBroadcast(context, action.hashCode(), i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
