package unnamed;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface ByteTransform {
  /** Transforms {@code length} bytes of {@code data} starting at {@code offset}. */
  byte[] transform(int offset, int length, byte[] data);
}
