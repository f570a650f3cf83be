/*
 * Opens url with ACTION_VIEW on click; if no app can handle it, startActivity throws
 * ActivityNotFoundException.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class UrlOpenListener implements View.OnClickListener {
    public final Activity activity;
    public final String url;

    public UrlOpenListener(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
