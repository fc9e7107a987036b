package com.torrazo.emojikingdom.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.torrazo.emojikingdom.base.BaseActivity;

public class RegisterActivity extends BaseActivity {

    TextView tv_headTitle;
    EditText edtMobile;
    EditText edtPwd;
    EditText edtRePwd;
    TextView tvRegister;
    EditText edtVerification;
    TextView tvGetVer;

    void registerClick() {
    }

    void getVerification() {
    }

    void backClick() {
    }

    void toXieyi() {
    }
}
