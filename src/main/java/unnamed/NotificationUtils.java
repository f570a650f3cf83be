/*
 * Creates the update channel and builds update notifications on it. From API 26 a notification
 * posted to a channel that does not exist is not shown, so createChannel must run before posting.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.evrevia.acr.helper.R;

/**
 * Notifications of the update check, on their own channel.
 */
public final class NotificationUtils {
    public static final String CHANNEL_ID = "appupdater";

    public static void createChannel(Context context, NotificationManager manager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists is allowed and keeps the user's settings for
            // it, so calling this on every post is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.appupdater_update_available), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static NotificationCompat.Builder createBuilder(Context context, PendingIntent contentIntent, String title, String text, int iconResId) {
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentIntent(contentIntent)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setSmallIcon(iconResId)
                .setOnlyAlertOnce(true);
    }
}
