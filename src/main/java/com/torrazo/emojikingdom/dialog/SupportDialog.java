/*
 * Reuses the two-button prompt with a rating message. Confirm stores the good-comment flag in
 * AppPrefs and then opens the support page through DisplayUtil, while cancel stores nothing.
 */
package com.torrazo.emojikingdom.dialog;

import android.app.Activity;

import com.torrazo.emojikingdom.config.AppPrefs;
import com.torrazo.emojikingdom.util.DisplayUtil;

/**
 * "Support us": asks the user to rate the app. Rating opens the store page and is remembered, so
 * the prompt is not shown again.
 */
public class SupportDialog extends LoginPromptDialog {

    public SupportDialog(final Activity activity) {
        super(activity, new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                AppPrefs.setGoodComment(true);
                DisplayUtil.openSupport(activity);
            }

            @Override
            public void onCancel() {
            }
        });
        setMessage("喜欢表情达人吗？去应用市场给我们一个好评吧！");
        setPositiveText("去好评");
        setNegativeText("以后再说");
    }
}
