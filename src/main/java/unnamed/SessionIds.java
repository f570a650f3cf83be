/*
 * Keeps one lazily created id in a static field. current makes it on first use and then returns
 * the same string until endSession clears it, with both methods under the class lock.
 * clearSessionState only resets tutorialStage, so it leaves the id as it is.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.UUID;

/**
 * Id of the current tutorial session, sent with the analytics events. A new id starts after
 * endSession.
 */
public final class SessionIds {
    public static String sessionId;

    public static synchronized String current() {
        if (sessionId == null) {
            // The first eight characters of a random UUID's text form are hex digits, e.g.
            // "3f2a9c1e".
            sessionId = UUID.randomUUID().toString().substring(0, 8);
        }
        return sessionId;
    }

    public static synchronized void endSession(Context context) {
        sessionId = null;
    }

    /**
     * Sets the stored stage back to the start, so the flow walks every stage again.
     */
    public static void clearSessionState(Context context) {
        new PrefsStore(context).putLong(0L, "tutorialStage");
    }

    /**
     * "model|product|release", e.g. "Lenovo K8 Note|manning_retail|8.0.0".
     */
    public static String getDeviceDescription() {
        return Build.MODEL + "|" + Build.PRODUCT + "|" + Build.VERSION.RELEASE;
    }
}
