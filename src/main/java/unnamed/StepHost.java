package unnamed;

import androidx.appcompat.view.ActionMode;

public interface StepHost extends ActionMode.Callback {
}
