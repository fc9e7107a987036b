/*
 * Dialog that closes when its outer area rlOuter is tapped; FloatDialog_ViewBinding wires both
 * handlers, and the empty clickDialog gives the inner llDialog panel a listener, so taps on the
 * panel stop there and do not close the dialog.
 */
package com.torrazo.emojikingdom.floating;

import android.app.Dialog;

import butterknife.OnClick;

import com.torrazo.emojidaren.R;

public class FloatDialog extends Dialog {

    public static int ACTION_SHOW = 0x0B;
    public static int ACTION_HIDE = 0x0C;
    public static int STYLE_ONE = 0x01;
    public static int STYLE_TWO = 0x02;
    public static int STYLE_THREE = 0x03;


    protected FloatDialog() {
        super(null);
    }

    @OnClick(R.id.rlOuter)
    void clickOutter() {
        dismiss();
    }

    @OnClick(R.id.llDialog)
    void clickDialog() {

    }
}
