/*
 * Holds the names and numbers that both sides of the privileged-process link must agree on: the
 * API version, the staged APK path, and the broadcast actions and extra keys used to ping that
 * process and to hand back its binder.
 */
package com.evrevia.acr.adb;

/**
 * Constants shared between the app and its privileged process.
 */
public final class PrivProtocol {

    /**
     * This value equals API_VERSION_SHARED_FILES, so the current version already counts as
     * supporting shared files. Changing one without the other changes that.
     */
    public static final int API_VERSION = 2;

    /**
     * First API version that supports shared files.
     */
    public static final int API_VERSION_SHARED_FILES = 2;

    /**
     * Location of the staged privileged APK.
     */
    public static final String APK_SHADOW_PATH = "/data/local/tmp/talker-priv.apk";

    /**
     * Broadcast action used to ping the privileged process.
     */
    public static final String BROADCAST_ACTION_PING = "com.evrevia.acr.PRIV_MAIN_PING";

    /**
     * Broadcast action announcing the privileged process's binder.
     */
    public static final String BROADCAST_ACTION_BINDER_READY = "com.evrevia.acr.PRIV_MAIN_BINDER";

    public static final String BROADCAST_EXTRA_BINDER = "binder";

    public static final String BROADCAST_EXTRA_TOKEN = "token";

    public static final String BROADCAST_EXTRA_PID = "pid";

    public static final String BROADCAST_EXTRA_PAYLOAD = "payload";

    public static final String BROADCAST_EXTRA_APK_MTIME = "apkMtime";

    public static final String BROADCAST_EXTRA_UPTIME_MS = "uptimeMs";

    private PrivProtocol() {
    }
}
