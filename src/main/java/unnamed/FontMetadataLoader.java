/*
 * Holds the context, request and callback of one emoji font load. fetchFont asks the font provider
 * and returns its first font, and cleanUp drops the callback under the lock.
 */
package unnamed;

import android.content.Context;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

// Loads emoji metadata from the font a font provider serves for request; DispatchRunnable kind 6
// is the load, reported to callback.
public final class FontMetadataLoader {
    /**
     * Guards callback, so it is not cleared while another thread reads it under the same lock.
     */
    public final Object lock = new Object();
    public Context context;
    public FontRequest request;
    public MetadataLoadCallback callback;

    public FetchedFont fetchFont() throws Exception {
        // With a null CancellationSignal the fetch cannot be cancelled, and it blocks this thread
        // until the provider answers.
        FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, request);
        if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        // Only the first font is used; an empty list throws instead of returning nothing.
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        return new FetchedFont(fonts[0]);
    }

    // Nobody waits for a result any more.
    public void cleanUp() {
        synchronized (lock) {
            callback = null;
        }
    }
}
