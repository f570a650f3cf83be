/*
 * Gives MediaRecorder(context) in PrivMain an attribution source of the shell uid and package from
 * API 31 on.
 */
package com.evrevia.acr.shellrec;

import android.content.AttributionSource;
import android.content.Context;

/**
 * ShellContext from API 31, where calls carry the context's AttributionSource: it names the shell
 * user and package instead of the system context's.
 */
final class ShellContext31 extends ShellContext {

    ShellContext31(Context systemContext, Object activityThread) {
        super(systemContext, activityThread);
    }

    @Override
    public AttributionSource getAttributionSource() {
        return new AttributionSource.Builder(SHELL_UID).setPackageName(SHELL_PACKAGE).build();
    }
}
