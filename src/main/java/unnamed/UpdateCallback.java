/*
 * Dialog click handler that acts on target according to kind.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Kind 1, "don't show again" on the update dialog: target is the PrefsStore, and later automatic
 * checks are skipped.
 */
public final class UpdateCallback implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public UpdateCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only kind 1 does anything, and its target must be a PrefsStore or the cast throws
        // ClassCastException; the button that was pressed is ignored.
        switch (kind) {
            case 1:
                ((PrefsStore) target).putBoolean("disableAutoUpdate", true);
                break;
        }
    }
}
