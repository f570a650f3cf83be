/*
 * Immutable major and minor pair, both set once in the constructor.
 */
package unnamed;

public final class VersionInfo {
    public final int major;
    public final int minor;

    public VersionInfo(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }
}
