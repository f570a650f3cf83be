/*
 * Boxed return types let each getter answer null; getSessionRestartTimeout wraps its value in a
 * DurationValue.
 */
package unnamed;

// Session settings; a null answer means the source does not set it.
public interface ConfigsFetcher {
    Boolean isSessionsEnabled();

    Double getSamplingRate();

    Object fetchSettings(CoroutineContinuation continuation);

    DurationValue getSessionRestartTimeout();
}
