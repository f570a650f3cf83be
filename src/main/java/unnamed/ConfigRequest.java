/*
 * A mutable request message with a version, an id and a token; newBuilder wraps a fresh instance
 * in a MessageBuilder, and copy() duplicates it field by field.
 */
package unnamed;

public final class ConfigRequest implements MessageBuilder.Message {
    public VersionMessage version;
    public String id;
    public String token;

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new ConfigRequest());
    }

    /**
     * The copy is shallow: both requests share the same VersionMessage object, so a later change
     * to that object shows in both.
     */
    @Override
    public ConfigRequest copy() {
        ConfigRequest copy = new ConfigRequest();
        copy.version = version;
        copy.id = id;
        copy.token = token;
        return copy;
    }

    public void setVersion(VersionMessage version) {
        this.version = version;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
