/*
 * A VideoView that works out a missing side from the video's aspect ratio when that side's measure
 * spec is UNSPECIFIED. It starts fully transparent and registers a VideoPreparedListener with the
 * player, while a listener set by callers is only stored in preparedListener. Focus setters are
 * ignored until construction has finished.
 */
package com.evrevia.acr.ui.components;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import unnamed.VideoPreparedListener;

/**
 * VideoView which respects "WRAP_CONTENT" layout param
 */
@SuppressWarnings("unused")
public class WrapContentVideoView extends VideoView {
    public MediaPlayer.OnPreparedListener preparedListener;
    /**
     * The starting values of 1 keep the divisions in onMeasure away from zero.
     */
    public int videoWidth = 1;
    public int videoHeight = 1;
    //false while the super constructor runs, so focus changes made from it are ignored
    public final boolean initialized;

    public WrapContentVideoView(Context context) {
        super(context);
        initialized = true;
        commonCtor();
    }

    public WrapContentVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialized = true;
        commonCtor();
    }

    private void commonCtor() {
        //start fully transparent
        this.setAlpha(0f);

        // Calling super bypasses the override below, which would only store the listener instead
        // of registering it.
        super.setOnPreparedListener(new VideoPreparedListener(this));
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        // Only stored; the listener registered in the constructor stays the one the player calls.
        this.preparedListener = onPreparedListener;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean widthUnspecified = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        boolean heightUnspecified = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightUnspecified && videoWidth != 0) {
            // A specific height has not been requested.
            heightSize = (videoHeight * widthSize) / videoWidth;
        } else if (widthUnspecified) {
            // A specific width has not been requested.
            if (videoHeight != 0) {
                widthSize = (videoWidth * heightSize) / videoHeight;
            }
        }

        // Under any other spec mode the given sizes are used unchanged.
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void setFocusable(boolean focusable) {
        if (initialized) {
            super.setFocusable(focusable);
        }
    }

    @Override
    public void setFocusableInTouchMode(boolean focusableInTouchMode) {
        if (initialized) {
            super.setFocusableInTouchMode(focusableInTouchMode);
        }
    }
}
