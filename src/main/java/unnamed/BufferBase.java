/*
 * Owns a zero-filled byte array whose size is fixed at construction.
 */
package unnamed;

public class BufferBase {
    public final byte[] data;

    public BufferBase(int size) {
        this.data = new byte[size];
    }
}
