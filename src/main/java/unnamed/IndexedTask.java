/*
 * Builds a repo's lookup index: the codepoints of each metadata item become a String key mapped to
 * that item's id. target is cast to EmojiMetadataRepo whatever kind is.
 */
package unnamed;

import androidx.emoji2.text.flatbuffer.MetadataItem;
import androidx.emoji2.text.flatbuffer.MetadataList;

// kind 14 (the only one made) builds the codepoint index of an EmojiMetadataRepo.
public final class IndexedTask implements Runnable {
    public final int kind;
    public final Object target;

    public IndexedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        EmojiMetadataRepo repo = (EmojiMetadataRepo) target;
        MetadataList list = repo.metadataList;
        // The whole build holds the map's lock, so a reader taking the same lock sees either no
        // entries or all of them.
        synchronized (repo.index) {
            for (int i = 0; i < list.listLength(); i++) {
                MetadataItem item = list.list(i);
                int[] codepoints = new int[item.codepointsLength()];
                for (int j = 0; j < codepoints.length; j++) {
                    codepoints[j] = item.codepoints(j);
                }
                // Codepoints above 0xFFFF become surrogate pairs, so one codepoint can give a
                // two-char key; a repeated sequence replaces the earlier id.
                repo.index.put(new String(codepoints, 0, codepoints.length), item.id());
            }
        }
    }
}
