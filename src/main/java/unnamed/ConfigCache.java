package unnamed;

/**
 * Holds the latest ConfigSnapshot in a volatile field; getBlocking returns it as is, possibly
 * null.
 */
public final class ConfigCache {
    public volatile ConfigSnapshot snapshot;

    public ConfigSnapshot getBlocking() {
        return snapshot;
    }
}
