/*
 * Pairs a typeface with its parsed metadata list and a lookup index that starts empty.
 */
package unnamed;

import android.graphics.Typeface;

import androidx.emoji2.text.flatbuffer.MetadataList;

import java.util.HashMap;

// Emoji metadata of a font; index (codepoint sequence -> metadata id) is filled by IndexedTask
// kind 14 on taskPoster.
public final class EmojiMetadataRepo {
    public final Typeface typeface;
    public final MetadataList metadataList;
    /**
     * Keys are codepoint sequences as Strings; IndexedTask fills the map while holding its lock,
     * so readers must take the same lock.
     */
    public final HashMap<String, Integer> index = new HashMap<>();
    public TaskPoster taskPoster;

    public EmojiMetadataRepo(Typeface typeface, MetadataList metadataList) {
        this.typeface = typeface;
        this.metadataList = metadataList;
    }
}
