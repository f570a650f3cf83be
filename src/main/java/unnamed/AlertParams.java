/*
 * Plain holder of the values create copies into appcompat's builder. All fields start null except
 * cancelable, which defaults to true, so dialogs can be cancelled unless it is cleared.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * What an AlertDialogBuilder holds until create(). A null button text leaves that button out.
 */
public class AlertParams {
    public Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public CharSequence neutralButtonText;
    public DialogInterface.OnClickListener neutralButtonListener;
    public boolean cancelable = true;
}
