/*
 * A FrameLayout that inflates a shimmer layout holding the real Button and passes its text, click
 * listener and enabled state on to that button. While enabled, the shimmer runs and a pulse
 * animation plays on the button; disabling stops both. The null checks on button cover calls made
 * before initView has assigned it.
 */
package com.evrevia.acr.ui.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.evrevia.acr.helper.R;

import unnamed.ViewPostAction;

/**
 * Special button for tutorial activities
 */
public class TutorialButton extends FrameLayout {
    public Button button;
    public ShimmerFrameLayout shimmerLayout;

    public TutorialButton(Context context) {
        super(context);
        initView(null);
    }

    public TutorialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public final void initView(AttributeSet attrs) {
        // Inflated with no parent, so the root's XML layout params are dropped and must be set by
        // hand before adding it.
        View root = View.inflate(getContext(), R.layout.view_tutorial_button, null);
        root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(root);
        shimmerLayout = (ShimmerFrameLayout) root;
        button = root.findViewById(R.id.real_button);
        button.setEnabled(isEnabled());

        if (attrs != null) {
            // The order here fixes the indices: 0 reads the text and 1 reads the tint.
            int[] attributes = new int[] {android.R.attr.text, R.attr.backgroundTint, };
            TypedArray arr = getContext().obtainStyledAttributes(attrs, attributes);

            String text = arr.getString(0);
            button.setText(text);

            int tint = arr.getColor(1, Color.WHITE);
            // White is the default, so a tint explicitly set to white cannot be told apart and
            // leaves the button's own background tint in place.
            if (tint != Color.WHITE) {
                ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(tint));
            }

            // The TypedArray is recycled once both values have been read.
            arr.recycle();
        }

        // Posted so that ViewPostAction, built with 17 and this view, runs on a later pass of the
        // message queue instead of inside the constructor.
        post(new ViewPostAction(17, this));
    }

    public final void updatePulseAnimation() {
        if (isEnabled()) {
            shimmerLayout.startShimmer();
            button.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.tutorial_button_pulse));
        } else {
            shimmerLayout.stopShimmer();
            button.clearAnimation();
        }
    }

    public void setText(int textResId) {
        if (button != null) {
            button.setText(textResId);
        }
    }

    public void setText(CharSequence text) {
        if (button != null) {
            button.setText(text);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Taps land on the inner button, so the listener goes there rather than on this frame.
        button.setOnClickListener(onClickListener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (button != null) {
            button.setEnabled(enabled);
        }

        // Restarts or stops the shimmer and pulse on every change.
        updatePulseAnimation();
    }
}
