/*
 * Pairs a keys writer with the session id its writes go under.
 */
package unnamed;

public final class MetadataOwner {
    public MetadataWriter store;
    public String sessionId;
}
