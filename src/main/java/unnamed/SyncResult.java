/*
 * Four sync outcomes, each with a fixed code from 0 to 3 in declaration order.
 */
package unnamed;

public enum SyncResult {
    UNKNOWN(0),
    SUCCESS(1),
    FAILURE(2),
    BACKOFF(3);

    public final int code;

    SyncResult(final int code) {
        this.code = code;
    }
}
