/*
 * Holds the mutable state of one spring run: value, velocity, the SpringModel that advances them,
 * and the flags for ending. applyValue writes straight to target through property, so both must be
 * set before the first frame.
 */
package unnamed;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

import java.util.ArrayList;

// A spring animation of one float property of target, stepped by FrameAnimationScheduler.
public final class SpringAnimator {
    public Object target;
    public FloatPropertyCompat property;
    public final SpringModel spring = new SpringModel();
    public float value;
    public float velocity;
    // Float.MAX_VALUE means no pending final position.
    public float pendingPosition = Float.MAX_VALUE;
    public long lastFrameTime;
    public boolean endRequested;
    public boolean running;
    public final ArrayList endListeners = new ArrayList();

    public void applyValue(float value) {
        property.setValue(target, value);
    }
}
