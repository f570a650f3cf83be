/*
 * Small static helpers for array search, closing after an error, and decoding stored ordinals.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public final class CommonUtils {
    public static int indexOf(String value, String[] array) {
        for (int i = 0; i < array.length; i++) {
            // The first match is returned, so with duplicates the lower index wins; no match gives
            // -1.
            if (array[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Closes after a failure: a second error from close is added to the first as suppressed.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) throws IOException {
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable e) {
            cause.addSuppressed(e);
        }
    }

    /**
     * Enum values are stored as ordinal + 1, so 0 stays free for null.
     */
    public static int ordinalOf(int value) {
        // Example: a stored 3 gives ordinal 2, and a stored 0 gives -1.
        return value - 1;
    }
}
