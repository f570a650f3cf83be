package unnamed;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Color;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * On every animation frame, blends a color and pushes it to tintSink and, when matching, to the
 * layout's status bar foreground.
 */
public final class AppBarTintUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final Integer targetTint;
    public final AppBarLayout appBarLayout;
    public final ColorStateList tintList;
    public final MaterialShapeDrawable tintSink;

    public AppBarTintUpdater(AppBarLayout appBarLayout, ColorStateList tintList, MaterialShapeDrawable tintSink, Integer targetTint) {
        this.appBarLayout = appBarLayout;
        this.tintList = tintList;
        this.tintSink = tintSink;
        this.targetTint = targetTint;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        final AppBarLayout layout = this.appBarLayout;
        // material 1.9.0 keeps its lift-on-scroll listeners private, with no getter, so none are
        // reached here.
        final AbstractCollection listeners = new ArrayList();
        final ArrayList children = new ArrayList();
        // Blends from transparent toward the tint list's default color using the animator's
        // current value, which must be a Float. material 1.9.0 keeps no original background color,
        // and its own lift animation fades the lift color in from transparent.
        final int color = MaterialColors.layer(Color.TRANSPARENT, this.tintList.getDefaultColor(), (Float) valueAnimator.getAnimatedValue());
        // A single-color list, so every state shows the blended color.
        final ColorStateList valueOf = ColorStateList.valueOf(color);
        final MaterialShapeDrawable tintSink = this.tintSink;
        // tintSink is updated before the status bar foreground is considered, on every frame.
        tintSink.setFillColor(valueOf);
        // The status bar foreground is tinted only while its original color equals targetTint.
        // material 1.9.0 records no such color, so it stays null and the foreground unchanged.
        if (layout.getStatusBarForeground() != null) {
            final Integer tintId = null;
            if (tintId != null && tintId.equals(this.targetTint)) {
                layout.getStatusBarForeground().setTint(color);
            }
        }
        if (!children.isEmpty()) {
            for (int j = 0, n = children.size(); j < n; j++) {
                final Object obj = children.get(j);
                if (obj == null) {
                    if (tintSink.getFillColor() != null) {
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
