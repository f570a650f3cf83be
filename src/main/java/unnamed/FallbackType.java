/*
 * Two-constant enum, GENERAL and FALLBACK, with no fields or behavior.
 */
package unnamed;

public enum FallbackType {
    GENERAL,
    FALLBACK
}
