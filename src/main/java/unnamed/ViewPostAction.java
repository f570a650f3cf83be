/*
 * Runnable that dispatches on kind; only kind 17 does anything, refreshing a TutorialButton's
 * pulse animation, so target must then be a TutorialButton.
 */
package unnamed;

import com.evrevia.acr.ui.components.TutorialButton;

public final class ViewPostAction implements Runnable {
    public final int kind;
    public final Object target;

    public ViewPostAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 17:
                ((TutorialButton) target).updatePulseAnimation();
                break;
        }
    }
}
