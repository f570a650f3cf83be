/*
 * Keeps one scheduler per thread, made on the first getInstance. Each holds the frame callbacks,
 * the delayed start times, the animator duration scale and a Choreographer-backed frame source.
 * frameRunnable is a kind 2 DispatchRunnable bound to this scheduler.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Build;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;

// Steps the running SpringAnimators (callbacks) once per frame of this thread; DispatchRunnable
// kind 2 is the frame step.
public final class FrameAnimationScheduler {
    /**
     * One per thread because FrameSource takes the creating thread's Choreographer, which needs a
     * Looper on that thread.
     */
    public static final ThreadLocal<FrameAnimationScheduler> instances = new ThreadLocal<>();

    public final CallbackDispatcher dispatcher = new CallbackDispatcher(this);
    public final ArrayList callbacks = new ArrayList();
    public final SimpleArrayMap<Object, Long> delayedStarts = new SimpleArrayMap<>();
    public boolean listDirty;
    public float durationScale = 1.0f;
    /**
     * Below API 33 no observer is made, and durationScale stays at 1.0.
     */
    public final ScaleObserver scaleObserver = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new ScaleObserver() : null;
    public final FrameSource frameSource = new FrameSource();
    public final DispatchRunnable frameRunnable = new DispatchRunnable(2, this);

    public static FrameAnimationScheduler getInstance() {
        // No locking is needed: each thread reads and sets only its own value.
        if (instances.get() == null) {
            instances.set(new FrameAnimationScheduler());
        }
        return instances.get();
    }

    public static final class CallbackDispatcher {
        public final FrameAnimationScheduler owner;

        public CallbackDispatcher(FrameAnimationScheduler owner) {
            this.owner = owner;
        }
    }

    // Keeps durationScale in step with the system animator scale until unregistered (API 33+).
    public final class ScaleObserver implements ValueAnimator.DurationScaleChangeListener {
        public ScaleObserver() {
            // Reads the current scale before registering, so durationScale is right even if no
            // change event ever comes.
            durationScale = ValueAnimator.getDurationScale();
            ValueAnimator.registerDurationScaleChangeListener(this);
        }

        @Override
        public void onChanged(float scale) {
            durationScale = scale;
        }

        public void unregister() {
            // Until this is called, the system keeps the observer and the scheduler it updates.
            ValueAnimator.unregisterDurationScaleChangeListener(this);
        }
    }
}
