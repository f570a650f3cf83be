/*
 * Acts when a MediaPlayer finishes preparing; the int constructor serves the looping kinds with no
 * view, and the view constructor fixes kind 3.
 */
package unnamed;

import android.media.MediaPlayer;

import com.evrevia.acr.ui.components.WrapContentVideoView;

/**
 * Kinds 0 to 2: the tutorial videos (accessibility, developer options, pairing) loop. Kind 3:
 * WrapContentVideoView takes the video size, fades in and passes the event on.
 */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int kind;
    public final WrapContentVideoView target;

    /**
     * Leaves target null, so this constructor must only get kinds 0 to 2; kind 3 here would throw
     * NullPointerException in onPrepared.
     */
    public VideoPreparedListener(int kind) {
        this.kind = kind;
        this.target = null;
    }

    public VideoPreparedListener(WrapContentVideoView target) {
        this.kind = 3;
        this.target = target;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
                mp.setLooping(true);
                break;
            case 3:
                target.videoWidth = mp.getVideoWidth();
                target.videoHeight = mp.getVideoHeight();
                // Requested after the size is stored, so the next measure of the view uses it.
                target.requestLayout();
                target.animate().alpha(1f);
                // The view's own listener, if set, runs last, after the size and the fade are in
                // place.
                if (target.preparedListener != null) {
                    target.preparedListener.onPrepared(mp);
                }
                break;
        }
    }
}
