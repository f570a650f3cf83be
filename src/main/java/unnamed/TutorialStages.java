/*
 * Reads and bumps the stage stored as a long; advance from 7 stores and returns 8, which marks the
 * tutorial done.
 */
package unnamed;

/**
 * The stored tutorial stage ("tutorialStage"): 0 to 7 are screens, 8 and up is done.
 */
public final class TutorialStages {
    public static int currentStage(PrefsStore prefs) {
        return (int) prefs.getLong(0L, "tutorialStage");
    }

    public static int advance(PrefsStore prefs) {
        int stage = currentStage(prefs) + 1;
        prefs.putLong(stage, "tutorialStage");
        return stage;
    }
}
