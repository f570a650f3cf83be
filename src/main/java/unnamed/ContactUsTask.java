/*
 * Builds a SENDTO intent to a mailto address taken from resources, with the app name as subject
 * and text as body, then starts it from the stored context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evrevia.acr.helper.R;

/**
 * Opens a mail to the support address with text as its body. Also run from a receiver, so the
 * mail app starts in a new task.
 */
public class ContactUsTask implements Runnable {
    public final Context context;
    public final String text;

    public ContactUsTask(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        // SENDTO with a mailto URI offers only apps that handle mail addresses.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.contact_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // An empty text, as ContactUsListener passes, gives a mail with an empty body.
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
