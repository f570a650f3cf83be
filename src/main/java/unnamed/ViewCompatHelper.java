package unnamed;

import androidx.core.view.ViewCompat;

public final class ViewCompatHelper extends ViewCompat {
}
