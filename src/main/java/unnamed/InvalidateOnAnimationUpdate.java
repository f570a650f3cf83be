/*
 * Animator update listener that, on every frame, invalidates the parent of the view held by the
 * owner's target, cast to AnimatedComponent, so that parent redraws.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class InvalidateOnAnimationUpdate implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatorOwner owner;

    public InvalidateOnAnimationUpdate(AnimatorOwner owner, View view) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ((View) ((AnimatedComponent) owner.target).view.getParent()).invalidate();
    }
}
