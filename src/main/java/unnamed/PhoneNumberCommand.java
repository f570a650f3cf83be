/*
 * Immutable pair. The number is kept as given, with no checks here.
 */
package unnamed;

/**
 * The number of the phone call; type is the CallInfo type it is recorded with.
 */
public final class PhoneNumberCommand {
    public final int type;
    public final String number;

    public PhoneNumberCommand(int type, String number) {
        this.type = type;
        this.number = number;
    }
}
