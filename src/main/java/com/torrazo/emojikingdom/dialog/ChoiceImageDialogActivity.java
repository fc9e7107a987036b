package com.torrazo.emojikingdom.dialog;

import com.torrazo.emojikingdom.base.BaseActivity;

public class ChoiceImageDialogActivity extends BaseActivity {

    void exitClick() {
    }

    void albumClick() {
    }

    void photographClick() {
    }

    void cancleClick() {
    }
}
