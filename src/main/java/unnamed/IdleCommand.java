/*
 * Holds a single int kind; its handler decides what each value means.
 */
package unnamed;

public final class IdleCommand {
    public final int kind;

    public IdleCommand(int kind) {
        this.kind = kind;
    }
}
