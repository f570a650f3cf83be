/*
 * Puts the key twice: as a top-level extra and inside a Bundle under
 * ":settings:show_fragment_args", both under ":settings:fragment_args_key".
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Makes a Settings intent scroll to and highlight the preference with the given key.
 */
public final class IntentLauncher {
    public static void launch(Context ctx, Intent intent, String key) {
        Bundle args = new Bundle();
        args.putString(":settings:fragment_args_key", key);
        intent.putExtra(":settings:fragment_args_key", key).putExtra(":settings:show_fragment_args", args);
    }
}
