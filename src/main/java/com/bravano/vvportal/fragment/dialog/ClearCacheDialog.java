/*
 * Builds an AlertDialog from strings kept in the fragment's arguments, so the dialog can be
 * rebuilt from them when the fragment is recreated. newInstance packs the tag, the texts and the
 * cancel-button flag, and onCreateDialog reads them back. It wires the confirm button to the
 * listener and adds a cancel button only when asked.
 */
package com.bravano.vvportal.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import callback.DialogClickListener;

/**
 * Asks a question with a title, a message, a confirm and an optional cancel button; the confirm
 * click goes to the click listener with the dialog's tag.
 */
public class ClearCacheDialog extends DialogFragment {
    /**
     * Not stored in the arguments, so after the fragment is recreated it stays null until set
     * again, and confirm clicks then do nothing.
     */
    private DialogClickListener clickListener;

    public static ClearCacheDialog newInstance(String tag, String title, String message, String confirm, String cancel,
                                               boolean cancelable, boolean showCancel) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putString("title", title);
        args.putString("message", message);
        args.putString("confirm", confirm);
        args.putString("cancel", cancel);
        args.putBoolean("show_cancel", showCancel);
        ClearCacheDialog dialog = new ClearCacheDialog();
        dialog.setArguments(args);
        // DialogFragment applies this flag to the dialog it shows; false blocks closing by back
        // press or outside touch.
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public void setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(args.getString("confirm"), (dialog, which) -> {
                    if (clickListener != null) {
                        // Passes the tag from the arguments and the clicked button, so one
                        // listener can tell several dialogs apart.
                        clickListener.onConfirmClick(args.getString("tag"), ((AlertDialog) dialog).getButton(which));
                    }
                });
        if (args.getBoolean("show_cancel")) {
            // A null listener means the cancel button only closes the dialog, with no callback.
            builder.setNegativeButton(args.getString("cancel"), null);
        }
        return builder.create();
    }
}
