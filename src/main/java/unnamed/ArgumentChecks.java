/*
 * Throws IllegalArgumentException with the given message and never returns normally.
 */
package unnamed;

public final class ArgumentChecks {
    public static void fail(final String message) {
        throw new IllegalArgumentException(message);
    }
}
