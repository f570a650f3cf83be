/*
 * Carries a single string, number, fixed at construction.
 */
package unnamed;

public final class RingingCommand {
    public final String number;

    public RingingCommand(String number) {
        this.number = number;
    }
}
