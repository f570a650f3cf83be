/*
 * Immutable value carrying one int kind.
 */
package unnamed;

public final class OffHookCommand {
    public final int kind;

    public OffHookCommand(int kind) {
        this.kind = kind;
    }
}
