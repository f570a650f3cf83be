/*
 * Both methods always throw IllegalStateException; invoke only delegates to fail, so neither ever
 * returns.
 */
package unnamed;

// Stands where a listener call of the library was lost in decompiling (no listener type was
// kept), so reaching it is an error rather than a silent skip.
public final class CallbackStub {
    public static void fail() {
        throw new IllegalStateException("listener call not available");
    }

    public static void invoke() {
        fail();
    }
}
