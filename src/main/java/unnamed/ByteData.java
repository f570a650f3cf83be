/*
 * Pairs a byte array with a cached string; text stays null until something sets it.
 */
package unnamed;

/**
 * Immutable bytes; text caches their string form when they were made from one.
 */
public final class ByteData {
    public final byte[] data;
    public String text;

    public ByteData(byte[] data) {
        this.data = data;
    }
}
