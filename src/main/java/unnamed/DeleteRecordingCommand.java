/*
 * A value holder: the file name is the only data it carries to whoever handles it.
 */
package unnamed;

/**
 * The companion app took the recorded file: delete it and its record.
 */
public final class DeleteRecordingCommand {
    public final String filename;

    public DeleteRecordingCommand(String filename) {
        this.filename = filename;
    }
}
