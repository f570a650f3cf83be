/*
 * Click handler that, for kind 3, opens the system prompt asking to exempt the target's app from
 * battery optimization; any other kind does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

public final class BatteryListener implements View.OnClickListener {
    public final int kind;
    public final Activity target;

    public BatteryListener(int kind, Activity target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 3:
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The package: URI names the app the prompt is for, taken from the target
                // activity.
                intent.setData(Uri.parse("package:" + target.getPackageName()));
                target.startActivity(intent);
                break;
        }
    }
}
