/*
 * An immutable command value. settings is carried as raw JSON text and not parsed here.
 */
package unnamed;

/**
 * Starts a recording named by type, with the companion app's quality settings (JSON, may be null).
 */
public final class StartRecordingCommand {
    public final String type;
    public final String settings;

    public StartRecordingCommand(String type, String settings) {
        this.type = type;
        this.settings = settings;
    }
}
