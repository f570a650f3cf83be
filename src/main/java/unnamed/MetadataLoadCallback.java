/*
 * Receives either the loaded repository or the error that stopped loading.
 */
package unnamed;

public interface MetadataLoadCallback {
    void onLoaded(EmojiMetadataRepo repo);

    void onFailed(Throwable error);
}
