package unnamed;

import androidx.appcompat.view.ActionMode;

public abstract class StepController extends ActionMode {
}
