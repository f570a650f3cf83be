/*
 * Holds a single mutable field, initialDelay, which starts at zero.
 */
package unnamed;

public final class WorkDefinition {
    /** Milliseconds. */
    public long initialDelay;
}
