/*
 * Base64 encoder over a 64-character alphabet with '=' padding. encodeBlock turns each full 3-byte
 * group into four characters and passes any 1- or 2-byte remainder to the inherited encodeTail.
 */
package unnamed;

import java.io.IOException;

/** Base64 encoding with '=' padding. */
public final class Base64Encoder extends BaseEncoder {
  public Base64Encoder(String name, String chars) {
    this(new Alphabet(name, chars.toCharArray()), Character.valueOf('='));
  }

  private Base64Encoder(Alphabet alphabet, Character paddingChar) {
    super(alphabet, paddingChar);
    // Each output index is a 6-bit value from 0 to 63, so the alphabet must have exactly 64
    // characters.
    Preconditions.checkArgument(alphabet.chars.length == 64);
  }

    @Override
    public final void encodeBlock(StringBuilder builder, byte[] bytes, int len) throws IOException {
        int offset = 0;
        Preconditions.checkPositionIndexes(0, len, bytes.length);
        for (int remaining = len; remaining >= 3; remaining -= 3) {
            // Packs three unsigned bytes big-endian into 24 bits. For example, bytes 0x4D 0x61
            // 0x6E give 0x4D616E, whose 6-bit groups 19, 22, 5 and 46 pick the four characters.
            int chunk = ((bytes[offset] & 255) << 16) | ((bytes[offset + 1] & 255) << 8) | (bytes[offset + 2] & 255);
            offset += 3;
          Alphabet alphabet = this.alphabet;
          char[] chars = alphabet.chars;
          builder.append(chars[(chunk >>> 18) & 63]);
          builder.append(chars[(chunk >>> 12) & 63]);
          builder.append(chars[(chunk >>> 6) & 63]);
          builder.append(chars[chunk & 63]);
        }
        // Encode the remaining one or two bytes.
        if (offset < len) {
          encodeTail(builder, bytes, offset, len - offset);
        }
    }
}
