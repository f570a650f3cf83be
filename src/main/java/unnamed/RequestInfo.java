/*
 * Pairs a request id with its VersionInfo; both are fixed at construction.
 */
package unnamed;

public final class RequestInfo {
    public final String id;
    public final VersionInfo version;

    public RequestInfo(String id, VersionInfo version) {
        this.id = id;
        this.version = version;
    }
}
