/*
 * Turns fetched fonts into one Typeface with the requested style; impl is a shared instance, since
 * the factory holds no state.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat;

public final class TypefaceFactory {
    public static final TypefaceFactory impl = new TypefaceFactory();

    // Null when the fonts cannot be opened.
    public Typeface createFromFonts(Context context, FetchedFont[] fonts, int style) {
        FontsContractCompat.FontInfo[] infos = new FontsContractCompat.FontInfo[fonts.length];
        for (int i = 0; i < fonts.length; i++) {
            infos[i] = fonts[i].info;
        }
        // No cancellation signal is passed, so this build cannot be cancelled.
        Typeface typeface = FontsContractCompat.buildTypeface(context, null, infos);
        return typeface == null ? null : Typeface.create(typeface, style);
    }
}
