/*
 * Packs the service state, an optional file and extra properties into a helperState intent.
 * toIntent reads the service's static instance when called, so the state is the one current at
 * sending.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.evrevia.acr.service.AnyCallListenerService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The helper's state for the companion app; after a recording also its file and properties.
 */
public final class QueryStateEvent {
    public Context context;
    public File file;
    public HashMap<String, String> properties;

    public final Intent toIntent() {
        AnyCallListenerService service = AnyCallListenerService.instance;
        Intent i = new Intent("com.evrevia.acr.helperState")
                .putExtra("serviceRunning", service != null)
                .putExtra("adbReady", AnyCallListenerService.isAdbReady(context))
                .putExtra("recording", service == null ? null : service.tag)
                .putExtra("file", file == null ? null : file.getName())
                .putExtra("path", file == null ? null : file.getPath());
        if (properties != null) {
            // Properties are added last, so a property named, for example, "file" overrides the
            // standard extra.
            for (Map.Entry<String, String> e : properties.entrySet())
                i.putExtra(e.getKey(), e.getValue());
        }
        return i;
    }
}
