/*
 * Mutable major and minor message; copy returns a new object with the same two values, so a later
 * setter on either object leaves the other unchanged.
 */
package unnamed;

public final class VersionMessage implements MessageBuilder.Message {
    public int major;
    public int minor;

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new VersionMessage());
    }

    @Override
    public VersionMessage copy() {
        VersionMessage copy = new VersionMessage();
        copy.major = major;
        copy.minor = minor;
        return copy;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }
}
