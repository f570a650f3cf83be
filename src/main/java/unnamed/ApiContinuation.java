/*
 * Continuation run once a ListenableResult is done: it reads the finished value as JSON text and
 * wraps it in a ConfigSnapshot. kind selects the step, but 26 shares the default branch, so every
 * kind takes this same path.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzmk;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiContinuation {
    public final ApiClient api;
    public final int kind;
    public final ConfigRequest request;

    public ApiContinuation(ApiClient api, int kind, ConfigRequest request) {
        this.api = api;
        this.kind = kind;
        this.request = request;
    }

    public Object then(ListenableResult done) throws Exception {
        switch (kind) {
            case 26:
            default:
                // The served answer to request; text that is not a config fails with zzmk.
                String answer = (String) done.getDone();
                try {
                    return new ConfigSnapshot(new JSONObject(answer));
                } catch (JSONException e) {
                    // The JSONException is kept as the cause of the thrown zzmk.
                    throw new zzmk("Unreadable config", e);
                }
        }
    }
}
