/*
 * A single compile-time constant, inlined into the callers that read version.
 */
package unnamed;

public final class FutureSupport {
    public static final int version = 1;
}
