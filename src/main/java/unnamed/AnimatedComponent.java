/*
 * Mutable holder of a single view reference, null until assigned.
 */
package unnamed;

import android.view.View;

public class AnimatedComponent {
    public View view;
}
