/*
 * Gives a running UpdateCheckTask a path back to its UpdateChecker through owner. onFailed is
 * static, needs no instance, and either throws or returns silently.
 */
package unnamed;

/**
 * Links an UpdateCheckTask to the UpdateChecker that started it.
 */
public class UpdateListener {
    public final UpdateChecker owner;

    public UpdateListener(UpdateChecker owner) {
        this.owner = owner;
    }

    /**
     * A source that cannot work as set up (2: GitHub without a repository, 4 and 6: missing or
     * malformed URL) throws. No network (3) or an unreadable description (5, 7) just drops the check.
     */
    public static void onFailed(int code) {
        if (code == 2 || code == 4 || code == 6) {
            throw new IllegalArgumentException("Update source is not valid, error " + code);
        }
    }
}
