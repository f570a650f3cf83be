/*
 * Base for six-bit text encoders. Subclasses write whole blocks in encodeBlock, and encodeTail
 * writes the last one to three bytes using alphabet and the optional padding character.
 */
package unnamed;

import java.io.IOException;

/**
 * Encodes bytes as characters of a 64-entry alphabet, six bits each; paddingChar, when not null,
 * fills a short final group up to four characters.
 */
public abstract class BaseEncoder {
    public final Alphabet alphabet;
    public final Character paddingChar;

    public BaseEncoder(Alphabet alphabet, Character paddingChar) {
        this.alphabet = alphabet;
        this.paddingChar = paddingChar;
    }

    public abstract void encodeBlock(StringBuilder builder, byte[] bytes, int len) throws IOException;

    // One byte gives two characters, two bytes give three; the missing low bits are zero.
    public void encodeTail(StringBuilder builder, byte[] bytes, int offset, int len) {
        Preconditions.checkPositionIndexes(offset, offset + len, bytes.length);
        Preconditions.checkArgument(len <= 3);
        int chunk = 0;
        for (int i = 0; i < 3; i++) {
            // Bytes are packed high-first into 24 bits, and each is masked to 0..255 so a negative
            // byte does not spread sign bits into the chunk.
            chunk = (chunk << 8) | (i < len ? bytes[offset + i] & 255 : 0);
        }
        int written = 0;
        // Example: one byte 0xFF gives chunk 0xFF0000. Shifts of 18 and 12 pick indices 63 and 48,
        // and two padding characters follow.
        for (int bits = 0; bits < len * 8; bits += 6) {
            builder.append(alphabet.chars[(chunk >>> (18 - bits)) & 63]);
            written++;
        }
        if (paddingChar != null) {
            for (; written < 4; written++) {
                builder.append(paddingChar.charValue());
            }
        }
    }
}
