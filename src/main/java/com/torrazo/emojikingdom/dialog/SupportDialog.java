package com.torrazo.emojikingdom.dialog;

import android.app.Activity;
import android.app.Dialog;

public class SupportDialog extends Dialog {

    public SupportDialog(Activity activity) {
        super(activity);
    }
}
