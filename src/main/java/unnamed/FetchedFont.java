/*
 * Reads the uri and the result code once from a FontInfo when built, and keeps the FontInfo
 * alongside them.
 */
package unnamed;

import android.net.Uri;

import androidx.core.provider.FontsContractCompat;

// One font a font provider returned; resultCode 0 means it can be used.
public final class FetchedFont {
    public final FontsContractCompat.FontInfo info;
    public final Uri uri;
    public final int resultCode;

    public FetchedFont(FontsContractCompat.FontInfo info) {
        this.info = info;
        this.uri = info.getUri();
        this.resultCode = info.getResultCode();
    }
}
