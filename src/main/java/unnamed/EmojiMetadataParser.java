/*
 * Finds the emoji metadata in a font file by walking the OpenType table directory to the meta
 * table and its data maps, then reading the 'Emji' map as a flatbuffer MetadataList. Throws
 * IOException when either one is missing.
 */
package unnamed;

import androidx.emoji2.text.flatbuffer.MetadataList;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class EmojiMetadataParser {
    private static final int META_TAG = 0x6D657461; // 'meta'
    private static final int EMJI_TAG = 0x456D6A69; // 'Emji'

    // Reads the emoji metadata list stored under 'Emji' in the font's OpenType 'meta' table.
    public static MetadataList parse(ByteBuffer font) throws IOException {
        // duplicate leaves the caller's position and byte order untouched; OpenType data is
        // big-endian.
        ByteBuffer buf = font.duplicate().order(ByteOrder.BIG_ENDIAN);
        int tables = buf.getShort(4) & 0xFFFF;
        for (int i = 0; i < tables; i++) {
            // Table records follow the 12-byte header and are 16 bytes each (tag, checksum,
            // offset, length), so record + 8 holds the table's offset.
            int record = 12 + 16 * i;
            if (buf.getInt(record) != META_TAG) {
                continue;
            }
            int meta = buf.getInt(record + 8);
            // The meta table holds its data map count at 12, and its 12-byte maps (tag, offset,
            // length) start at 16; a map's offset counts from the meta table start.
            int maps = buf.getInt(meta + 12);
            for (int j = 0; j < maps; j++) {
                int map = meta + 16 + 12 * j;
                if (buf.getInt(map) == EMJI_TAG) {
                    buf.position(meta + buf.getInt(map + 4));
                    // The list reads from the duplicate buf at this position, not from font.
                    return MetadataList.getRootAsMetadataList(buf);
                }
            }
        }
        throw new IOException("Cannot read metadata.");
    }
}
