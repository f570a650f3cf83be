/*
 * Runs one of many unrelated jobs, chosen by the integer kind given at construction, and casts the
 * target object to the type that kind expects. Kinds 0 to 11 have their own branches, covering
 * activity recreation, an adb read loop, spring animation frames, emoji font loading, process
 * lifecycle events, side-sheet settling and writing marked keys. Every other kind posts a task for
 * an emoji metadata repository. Kind 2 keeps itself going by posting a new frame callback around
 * the scheduler's frame runnable while animations remain, and each branch returns after its single
 * job.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;

import androidx.activity.ComponentActivity;
import androidx.collection.SimpleArrayMap;
import androidx.core.provider.FontsContractCompat;

import com.google.android.material.sidesheet.SideSheetBehavior;

import io.github.muntashirakon.adb.AdbConnection;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Map;

// Fields: int kind (discriminator), Object target (host object)
public final class DispatchRunnable implements Runnable {
    /**
     * Values 0 through 11 select a dedicated branch, and any other value falls to the default
     * branch.
     */
    public final int kind;
    /**
     * Cast to the type the kind requires. A kind paired with the wrong type of target fails with a
     * ClassCastException at the cast.
     */
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Clears the host's queued-write reference, then takes the keys only if the marked reference
     * is flagged and unflags it under the host's monitor. writeKeys then runs after that monitor
     * is released, using the owner's session id and the host's internal flag. If the reference was
     * not marked, nothing is written.
     */
    private final void deliverPending() {
        PendingKeysHolder host = (PendingKeysHolder) this.target;
        host.queuedWrite.set(null);
        Map keys = null;
        synchronized (host) {
            if (host.markedKeys.isMarked()) {
                keys = host.markedKeys.getReference().getKeys();
                // Keeps the same reference and only clears the mark, so the next marking can reuse
                // the object.
                host.markedKeys.set(host.markedKeys.getReference(), false);
            }
        }
        if (keys != null) {
            MetadataOwner owner = host.owner;
            MetadataWriter writer = owner.store;
            String sessionId = owner.sessionId;
            writer.writeKeys(sessionId, keys, host.isInternal);
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            // API level P and later use a plain recreate. On O and O_MR1 the relaunch goes through
            // the reflected request method, which must be present. Older levels call recreate
            // inside the same callback wrapping, and every path also needs one of the two
            // reflected stop methods.
            case 0:
                Activity activity = (Activity) target;
                if (activity.isFinishing()) {
                    return;
                }
                Handler uiHandler = ActivityRecreateReflection.mainHandler;
                Method requestRelaunchMethod = ActivityRecreateReflection.requestRelaunchMethod;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    activity.recreate();
                    return;
                }
                // Only O and O_MR1 relaunch through requestRelaunchMethod. Other pre-P levels
                // still go through the reflective wrapping but call recreate directly.
                boolean relaunchByRequest = Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1;
                if ((!relaunchByRequest || requestRelaunchMethod != null)
                        && (ActivityRecreateReflection.performStopLegacyMethod != null || ActivityRecreateReflection.performStopMethod != null)) {
                    try {
                        // The activity token and its main thread object are read by reflection. If
                        // either is null, control falls through to the plain recreate at the end.
                        Object activityToken = ActivityRecreateReflection.tokenField.get(activity);
                        if (activityToken != null) {
                            Object activityThread = ActivityRecreateReflection.mainThreadField.get(activity);
                            if (activityThread != null) {
                                Application application = activity.getApplication();
                                RecreateWatchCallbacks life = new RecreateWatchCallbacks(activity);
                                application.registerActivityLifecycleCallbacks(life);
                                // The callbacks are registered first, and a task bound to them and
                                // the token is posted to the main handler before the relaunch is
                                // requested.
                                uiHandler.post(new BoundPairTask(life, 3, activityToken));
                                try {
                                    if (relaunchByRequest) {
                                        requestRelaunchMethod.invoke(activityThread, activityToken, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                    } else {
                                        activity.recreate();
                                    }
                                } finally {
                                    // Posted in finally, so even a failing relaunch queues the
                                    // task bound to the application and callbacks. The failure
                                    // then reaches the outer catch and ends in the plain recreate
                                    // below.
                                    uiHandler.post(new BoundPairTask(application, 4, life));
                                }
                                return;
                            }
                        }
                    } catch (Throwable tr) {
                        // fall back to a plain recreate below
                    }
                }
                // Reached when the activity's level or reflection state rules out the wrapped
                // path, or when anything in it throws.
                activity.recreate();
                return;
            case 1:
                AdbConnection adb = (AdbConnection) target;
                // Runs the connection's read loop on the calling thread, so this case returns only
                // when readLoop returns.
                AdbConnection.readLoop(adb);
                return;
            case 2: {

                FrameAnimationScheduler sched = ((FrameAnimationScheduler) target).dispatcher.owner;
                long currentTime = SystemClock.uptimeMillis();

                ArrayList arrayList = sched.callbacks;
                // Delayed starts are compared against this second clock reading, while frame
                // deltas use currentTime from just above.
                long timeLimit = SystemClock.uptimeMillis();
                for (int i = 0; i < arrayList.size(); i++) {
                    SpringAnimator anim = (SpringAnimator) arrayList.get(i);
                    if (anim == null) continue;
                    SimpleArrayMap map = sched.delayedStarts;
                    Long startAfterFrame = (Long) map.get(anim);
                    if (startAfterFrame != null) {
                        // A start time still at or after now leaves the animator untouched this
                        // frame. An earlier time removes the entry so the animator runs from now
                        // on.
                        if (startAfterFrame >= timeLimit) {
                            continue;
                        }
                        map.remove(anim);
                    }
                    long lastTime = anim.lastFrameTime;
                    // The first frame only records the time and applies the current value, with no
                    // physics step, because there is no previous time to measure from.
                    if (lastTime == 0) {
                        anim.lastFrameTime = currentTime;
                        anim.applyValue(anim.value);
                    } else {
                        anim.lastFrameTime = currentTime;
                        float durationScale = FrameAnimationScheduler.getInstance().durationScale;

                        // Elapsed time is divided by the animation duration scale: 16 ms at scale
                        // 0.5 gives a delta of 32. A scale of 0 gives Integer.MAX_VALUE, so the
                        // spring jumps straight to its settled state.
                        long delta = durationScale == 0 ? Integer.MAX_VALUE : (long)((currentTime - lastTime) / durationScale);
                        boolean endRequested = anim.endRequested;
                        float pending = anim.pendingPosition;
                        boolean completed = false;

                        // A requested end snaps to the final position, applying any pending final
                        // position first, and completes without simulating.
                        if (endRequested) {
                            if (pending != Float.MAX_VALUE) {
                                anim.spring.finalPosition = pending;
                                anim.pendingPosition = Float.MAX_VALUE;
                            }

                            anim.value = (float)anim.spring.finalPosition;
                            anim.velocity = 0.0F;
                            anim.endRequested = false;
                            completed = true;
                        } else {
                            SpringModel spring = anim.spring;
                            float startVal = anim.value;
                            float startVel = anim.velocity;

                            // A pending target splits the step. The spring advances half the delta
                            // toward the old final position, switches target, then advances the
                            // other half: 16 becomes 8 plus 8, while 17 also becomes 8 plus 8
                            // because integer division drops 1 ms.
                            if (pending != Float.MAX_VALUE) {
                                SpringState seg1 = spring.advance(startVal, startVel, delta / 2);
                                spring.finalPosition = anim.pendingPosition;
                                anim.pendingPosition = Float.MAX_VALUE;
                                SpringState seg2 = spring.advance(seg1.value, seg1.velocity, delta / 2);
                                anim.value = seg2.value;
                                anim.velocity = seg2.velocity;
                            } else {
                                SpringState mid = spring.advance(anim.value, anim.velocity, delta);
                                anim.value = mid.value;
                                anim.velocity = mid.velocity;
                            }
                            // Keeps the value within plus or minus Float.MAX_VALUE before the
                            // settled check.
                            anim.value = Math.max(anim.value, -Float.MAX_VALUE);
                            anim.value = Math.min(anim.value, Float.MAX_VALUE);

                            float curVal = anim.value;
                            float curVel = anim.velocity;
                            spring.getClass();
                            double vel = Math.abs(curVel);
                            // Settled means the speed is below velocityThreshold and the distance
                            // to the final position is below valueThreshold. Both must hold, and
                            // the value then snaps exactly to the final position.
                            if (vel < (double)spring.velocityThreshold && Math.abs(curVal - (float)spring.finalPosition) < (double)spring.valueThreshold) {
                                anim.value = (float)anim.spring.finalPosition;
                                anim.velocity = 0.0F;
                                completed = true;
                            }
                        }

                        anim.value = Math.min(anim.value, Float.MAX_VALUE);
                        anim.value = Math.max(anim.value, -Float.MAX_VALUE);
                        anim.applyValue(anim.value);
                        // A completed animator stops running and leaves the delayed-start map. Its
                        // callback slot is set to null rather than removed, so the indices of the
                        // loop still in progress stay valid, and listDirty requests compaction
                        // after the loop.
                        if (completed) {
                            ArrayList endListeners = anim.endListeners;
                            anim.running = false;
                            FrameAnimationScheduler instance = FrameAnimationScheduler.getInstance();
                            instance.delayedStarts.remove(anim);
                            ArrayList list = instance.callbacks;
                            int idx = list.indexOf(anim);
                            if (idx >= 0) {
                                list.set(idx, null);
                                instance.listDirty = true;
                            }
                            // Resetting to 0 makes the next start take the first-frame path above.
                            anim.lastFrameTime = 0;
                            for (int j = 0; j < endListeners.size(); j++) {
                                Object listener = endListeners.get(j);
                                if (listener != null) {
                                    CallbackStub.fail();
                                    return;
                                }
                            }
                            // drop cleared listener slots
                            for (int j = endListeners.size() - 1; j >= 0; j--) {
                                // Walking backwards means a removal never shifts an index that has
                                // not yet been visited.
                                if (endListeners.get(j) == null) {
                                    endListeners.remove(j);
                                }
                            }
                        }
                    }
                }

                // Null slots are compacted only once per frame, from the end of the list, and only
                // when some animator completed.
                if (sched.listDirty) {
                    for (int i2 = arrayList.size() - 1; i2 >= 0; i2--) {
                        if (arrayList.get(i2) == null) {
                            arrayList.remove(i2);
                        }
                    }

                    // On TIRAMISU and later, the duration-scale observer is unregistered once no
                    // animators remain.
                    if (arrayList.size() == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        sched.scaleObserver.unregister();
                    }
                    sched.listDirty = false;
                }

                // Another frame is requested only while animators remain, so the chain stops by
                // itself when the list empties.
                if (arrayList.size() > 0) {
                    FrameSource frameSource = sched.frameSource;
                    DispatchRunnable thisRun = sched.frameRunnable;
                    FrameCallbackTask cb = new FrameCallbackTask(thisRun);
                    frameSource.choreographer.postFrameCallback(cb);
                }
                return;
            }
            case 3:
                ComponentActivity activityMenu = (ComponentActivity) target;
                // Asks the activity to rebuild its options menu.
                activityMenu.invalidateOptionsMenu();
                return;

            case 4: {
                PendingTaskHolder holder = (PendingTaskHolder) this.target;
                Runnable pendingTask = holder.pendingTask;
                // Runs the pending task at most once and clears it afterwards. If the task throws,
                // the field is not cleared.
                if (pendingTask != null) {
                    pendingTask.run();
                    holder.pendingTask = null;
                }
                return;
            }
            case 5:
                ScheduledAction item = (ScheduledAction) target;
                // Hands the action to ScheduledAction.execute.
                ScheduledAction.execute(item);
                return;
            case 6:
                FontMetadataLoader loader = (FontMetadataLoader) target;
                Object lockObj = loader.lock;

                synchronized (lockObj) {
                    // When no callback is registered, the method returns before any fetch,
                    // checking under the loader's lock.
                    if (loader.callback == null) {
                        return;
                    }
                }
                try {
                    FetchedFont fetch = loader.fetchFont();
                    int resultCode = fetch.resultCode;
                    if (resultCode == FontsContractCompat.Columns.RESULT_CODE_FONT_UNAVAILABLE) {
                        Object lock2 = loader.lock;
                        synchronized (lock2) {}
                    }
                    // Any result other than OK becomes an exception, which the outer catch reports
                    // through onFailed.
                    if (resultCode != FontsContractCompat.Columns.RESULT_CODE_OK) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    EmojiMetadataRepo repo;
                    try {
                        // The nested Trace sections each close in their own finally, so begin and
                        // end calls stay paired even when building the typeface or the repository
                        // throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Typeface fetchedTypeface = TypefaceFactory.impl.createFromFonts(loader.context, new FetchedFont[]{fetch}, Typeface.NORMAL);
                        MappedByteBuffer mmap = FontFileMapper.mapFile(loader.context, fetch.uri);
                        // Either a missing mapped buffer or a null typeface counts as a failure.
                        if (mmap == null || fetchedTypeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            repo = new EmojiMetadataRepo(fetchedTypeface, EmojiMetadataParser.parse(mmap));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    Object lock3 = loader.lock;
                    // The callback is read again under the lock because it may have been cleared
                    // during the fetch. If it is null, the loaded repository is dropped, although
                    // cleanUp still runs.
                    synchronized (lock3) {
                        MetadataLoadCallback listener = loader.callback;
                        if (listener != null) {
                            listener.onLoaded(repo);
                        }
                    }
                    loader.cleanUp();
                } catch (Throwable t) {
                    // Any failure, including a non-OK fetch result, goes to onFailed if a callback
                    // is still set, followed by cleanUp.
                    synchronized (loader.lock) {
                        MetadataLoadCallback listener = loader.callback;
                        if (listener != null) {
                            listener.onFailed(t);
                        }
                    }
                    loader.cleanUp();
                }

                return;
            case 7: {
                PendingResult cb = (PendingResult) target;
                // A null target is ignored. Otherwise the result is completed with null.
                if (cb != null) cb.complete(null);
                return;
            }
            case 8:
                ((com.google.android.material.button.MaterialButton) target).refreshDrawableState();
                return;
            case 9:
                ProcessLifecycleTracker lifecycleOwner = (ProcessLifecycleTracker) target;
                androidx.lifecycle.LifecycleRegistry reg = lifecycleOwner.registry;
                // ON_PAUSE is sent when no activity is resumed. pauseSent then gates ON_STOP, so a
                // stop always follows a pause.
                if (lifecycleOwner.resumedCount == 0) {
                    lifecycleOwner.pauseSent = true;
                    reg.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                }
                // ON_STOP needs both no started activities and an earlier pause.
                if (lifecycleOwner.startedCount == 0 && lifecycleOwner.pauseSent) {
                    reg.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                    lifecycleOwner.stopSent = true;
                }
                return;
            case 10:
                SettleTracker tracker = (SettleTracker) target;
                // Clearing posted first lets a new settle runnable be posted from within the calls
                // below.
                tracker.posted = false;
                androidx.customview.widget.ViewDragHelper helper = tracker.dragHelper;
                // While the drag helper keeps settling, settling continues toward the target
                // state. Once it stops, or with no helper, the state is set to the target, but
                // only if it is still STATE_SETTLING.
                if (helper == null || !helper.continueSettling(true)) {
                    if (tracker.behavior.getState() != SideSheetBehavior.STATE_SETTLING) {
                        return;
                    }
                    tracker.behavior.setState(tracker.targetState);
                } else {
                    tracker.continueSettlingTo(tracker.targetState);
                }
                return;
            case 11:
                deliverPending();
                return;
            // Every kind outside 0 to 11 lands here and posts an IndexedTask of kind 14 bound to
            // the repository.
            default:
                EmojiMetadataRepo repo = (EmojiMetadataRepo) target;
                TaskPoster poster = repo.taskPoster;
                IndexedTask task = new IndexedTask(14, repo);
                poster.post(task);
        }
    }
}
