package unnamed;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;

import com.google.android.material.appbar.AppBarLayout;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * On every animation frame, blends a color and pushes it to tintSink and, when matching, to
 * layout.z.
 */
public final class AppBarTintUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final Integer targetTint;
    public final AppBarLayout appBarLayout;
    public final ColorStateList tintList;
    public final FillDrawable tintSink;

    public AppBarTintUpdater(AppBarLayout appBarLayout, ColorStateList tintList, FillDrawable tintSink, Integer targetTint) {
        this.appBarLayout = appBarLayout;
        this.tintList = tintList;
        this.tintSink = tintSink;
        this.targetTint = targetTint;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        final int ignored = AppBarLayout.D;
        final AppBarLayout layout = this.appBarLayout;
        final AbstractCollection listeners = layout.t;
        final ArrayList children = layout.s;
        // Blends from layout.y toward the tint list's default color using the animator's current
        // value, which must be a Float.
        final int color = ColorBlending.blend(layout.y, this.tintList.getDefaultColor(), (Float) valueAnimator.getAnimatedValue());
        // A single-color list, so every state shows the blended color.
        final ColorStateList valueOf = ColorStateList.valueOf(color);
        final FillDrawable tintSink = this.tintSink;
        // tintSink is updated before layout.z is considered, on every frame.
        tintSink.setFillColor(valueOf);
        // layout.z is tinted only while layout.A equals targetTint. A null A or a different id
        // leaves it unchanged.
        if (layout.z != null) {
            final Integer tintId = layout.A;
            if (tintId != null && tintId.equals(this.targetTint)) {
                layout.z.setTint(color);
            }
        }
        if (!children.isEmpty()) {
            for (int j = 0, n = children.size(); j < n; j++) {
                final Object obj = children.get(j);
                if (obj == null) {
                    if (tintSink.state.parent != null) {
                        throw null;
                    }
                } else {
                    CallbackStub.invoke();
                    return;
                }
            }
        }
        if (!listeners.isEmpty()) {
            final Iterator iterator = listeners.iterator();
            if (iterator.hasNext()) {
                throw IteratorErrors.forNext(iterator);
            }
        }
    }
}
