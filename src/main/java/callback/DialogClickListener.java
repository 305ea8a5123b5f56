package callback;

import android.view.View;

/**
 * Receives the confirm click of a dialog, with the dialog's tag.
 */
public abstract class DialogClickListener {
    /**
     * The tag tells which dialog was confirmed when one listener serves several.
     */
    public abstract void onConfirmClick(String tag, View view);
}
