/*
 * Holds at most one ProgressDialog for the whole app in a single static instance. Each call to
 * show replaces any dialog still on screen, and dismiss clears the field.
 */
package com.torrazo.emojikingdom.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.torrazo.emojidaren.R;

/**
 * The one modal "loading" dialog. Back cancels it (and calls the listener, which cancels the
 * task); dismiss() is safe when nothing shows.
 */
public class LoadingDialogManager {

    private static final LoadingDialogManager instance = new LoadingDialogManager();

    private ProgressDialog dialog;

    public static LoadingDialogManager getInstance() {
        return instance;
    }

    public void show(Context context) {
        show(context, null);
    }

    public void show(Context context, DialogInterface.OnCancelListener cancelListener) {
        // The previous dialog is closed first, so two overlapping loads leave one dialog and the
        // earlier one is not left on screen with nothing pointing to it.
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.loading));
        dialog.setCanceledOnTouchOutside(false);
        // With a null listener, back still closes the dialog but nothing else is told.
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
