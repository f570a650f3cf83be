/*
 * State shared between key changes and the queued write that saves them.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

// Keys waiting to be written for owner's session: marked when changed, written by a queued
// DispatchRunnable kind 11.
public final class PendingKeysHolder {
    public MetadataOwner owner;
    public boolean isInternal;
    /**
     * The mark flags unwritten changes. Checking reference and mark together lets a writer clear
     * the mark only when no newer change has arrived.
     */
    public final AtomicMarkableReference<KeyValueStore> markedKeys = new AtomicMarkableReference<>(new KeyValueStore(), false);
    public final AtomicReference<Runnable> queuedWrite = new AtomicReference<>();
}
