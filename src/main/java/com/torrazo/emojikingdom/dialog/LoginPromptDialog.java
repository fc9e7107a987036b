/*
 * A titleless two-button dialog whose message and button texts are set after construction. Both
 * buttons dismiss it before calling the matching ConfirmDialogListener method. The static show
 * builds the login prompt on it, and SupportDialog reuses it for a rating prompt with its own
 * listener and texts.
 */
package com.torrazo.emojikingdom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.activity.LoginActivity;

/**
 * A message with a confirm and a cancel button. Either button closes the dialog and tells the
 * listener.
 */
public class LoginPromptDialog extends Dialog {

    private final TextView tvMessage;
    private final TextView tvConfirm;
    private final TextView tvCancel;

    public LoginPromptDialog(Context context, final ConfirmDialogListener listener) {
        super(context);
        // The no-title feature has to be requested before setContentView, because requesting it
        // after content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_login_prompt);
        tvMessage = (TextView) findViewById(R.id.tv_prompt_message);
        tvConfirm = (TextView) findViewById(R.id.tv_prompt_confirm);
        tvCancel = (TextView) findViewById(R.id.tv_prompt_cancel);
        // dismiss runs before the listener, so a listener that starts an activity or opens another
        // dialog does so while this one is already closing.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onConfirm();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancel();
            }
        });
    }

    /**
     * The ready-made "please log in" prompt: confirm opens the login screen.
     */
    public static void show(final Context context) {
        LoginPromptDialog dialog = new LoginPromptDialog(context, new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                context.startActivity(new Intent(context, LoginActivity.class));
            }

            // Cancel does nothing beyond the dismiss that every button already does.
            @Override
            public void onCancel() {
            }
        });
        dialog.setMessage("您需要登录才能使用该功能");
        dialog.setPositiveText("去登录");
        dialog.setNegativeText("算了");
        dialog.show();
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setPositiveText(String text) {
        tvConfirm.setText(text);
    }

    public void setNegativeText(String text) {
        tvCancel.setText(text);
    }

    /**
     * Back closes the dialog through Dialog's own cancel, which calls neither of these methods.
     */
    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }
}
