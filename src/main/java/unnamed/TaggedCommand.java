/*
 * An immutable holder of a single int kind; the code that consumes it decides what each kind
 * means.
 */
package unnamed;

/**
 * A command that carries only its kind: 9 starts a microphone recording (OnExternalRecording),
 * 13 stands for WorkManager's default configuration builder (AppConnectorCheckWork).
 */
public final class TaggedCommand {
    public final int kind;

    public TaggedCommand(int kind) {
        this.kind = kind;
    }
}
