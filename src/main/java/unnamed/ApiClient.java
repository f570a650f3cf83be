/*
 * Two calls against the config service, each returning a ListenableResult instead of blocking.
 * ApiContinuation can turn the JSON text from call into a ConfigSnapshot.
 */
package unnamed;

// Client side of the config service in Google Play services (not served here, so no implementation).
// call runs spec.operation (TaggedValue 25 holding the ConfigRequest) and answers with the served
// config as JSON text; a feature of spec.features the service lacks fails the call with
// com.google.android.gms.common.api.UnsupportedApiCallException unless spec.autoResolve.
// lookup answers with the ConfigSnapshot the service keeps for id.
public interface ApiClient {
    ListenableResult call(int method, TaskSpec spec);

    ListenableResult lookup(String id);
}
