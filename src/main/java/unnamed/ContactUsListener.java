/*
 * On a click, opens the contact mail with an empty body by running ContactUsTask directly on the
 * click's thread.
 */
package unnamed;

import android.view.View;

import com.evrevia.acr.ui.activities.MainActivity;

public class ContactUsListener implements View.OnClickListener {
    public final MainActivity activity;

    public ContactUsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ContactUsTask(activity, "").run();
    }
}
