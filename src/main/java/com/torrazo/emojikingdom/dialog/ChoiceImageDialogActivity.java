/*
 * An activity shown as a bottom panel that reports the user's picture source back to its caller
 * through setResult. Its four click methods are its only ways out.
 */
package com.torrazo.emojikingdom.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.base.BaseActivity;

/**
 * Asks where a picture comes from. Returns RESULT_OK with int extra "choice": 1 for the album, 2
 * for the camera. Cancel, back or a tap outside the panel closes it with no result.
 */
public class ChoiceImageDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_image);
        // Removing the decor padding and making the window full size with bottom gravity lets the
        // layout, not the window frame, decide where the panel sits.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        ButterKnife.bind(this);
    }

    /**
     * Only this path sets RESULT_OK. Calling finish() alone leaves the default RESULT_CANCELED
     * with no data, which the caller sees as no choice.
     */
    private void choose(int choice) {
        setResult(RESULT_OK, new Intent().putExtra("choice", choice));
        finish();
    }

    void exitClick() {
        finish();
    }

    void albumClick() {
        choose(1);
    }

    void photographClick() {
        choose(2);
    }

    void cancleClick() {
        finish();
    }
}
