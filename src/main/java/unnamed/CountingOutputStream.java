/*
 * Output stream that discards every byte and only adds the number written to byteCount; the ranged
 * write still checks its bounds first.
 */
package unnamed;

import java.io.OutputStream;

public final class CountingOutputStream extends OutputStream {
  public long byteCount;

  @Override
  public void write(int b) {
    ++byteCount;
  }

  @Override public void write(byte[] b) {
    byteCount += b.length;
  }

  @Override public void write(byte[] b, int off, int len) {
    if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0) {
      throw new IndexOutOfBoundsException();
    }
    byteCount += len;
  }
}
