/*
 * An immutable command value pairing a recording name with an int kind, both set at construction.
 */
package unnamed;

/**
 * Stops the running recording when its name is type (any recording when type is null).
 */
public final class StopRecordingCommand {
    public final String type;
    public final int kind;

    public StopRecordingCommand(String type, int kind) {
        this.type = type;
        this.kind = kind;
    }
}
