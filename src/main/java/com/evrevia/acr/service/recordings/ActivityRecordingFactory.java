/*
 * Registry that the recording classes fill when the service class loads and that the service reads
 * on every window change. Keys are normalised to the short form both when registering and when
 * creating, so ids in either form match; packageNames lists each registered app for
 * canRecordCalls.
 */
package com.evrevia.acr.service.recordings;

import android.content.ComponentName;
import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Call screens ("package/class", short or full form) mapped to the Recording that records them.
 */
public final class ActivityRecordingFactory {
    public final HashMap<String, Class<? extends Recording>> recordings = new HashMap<>();
    public final HashSet<String> packageNames = new HashSet<>();

    public void register(Class<? extends Recording> recording, String packageName, String[] activityIds) {
        packageNames.add(packageName);
        for (String id : activityIds)
            recordings.put(ComponentName.unflattenFromString(id).flattenToShortString(), recording);
    }

    // The recording for the given activity, or null when it is no call screen.
    public Recording create(Context context, ComponentName activity) {
        Class<? extends Recording> recording = recordings.get(activity.flattenToShortString());
        if (recording == null)
            return null;
        try {
            // Each registered class needs a public constructor taking a Context, otherwise
            // IllegalStateException is thrown.
            return recording.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
