/*
 * Runs registration in three stages, driven by the user and by SMSSDK callbacks. getVerification
 * first asks the server whether the number already has an account. Only then does it have SMSSDK
 * send a code and start a sixty-second countdown that locks the number field. registerClick checks
 * the form, stores the password and submits the code. smsEventHandler receives the verdict and, on
 * success, calls register with the phone SMSSDK reports; the reply goes to LoginActivity.loggedIn.
 * onDestroy must unregister the handler registered in onCreate and clear the countdown and loading
 * dialog.
 */
package com.torrazo.emojikingdom.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.dialog.LoadingDialogManager;
import com.torrazo.emojikingdom.http.HttpCallback;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.Encryptor;
import com.torrazo.emojikingdom.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers a phone number that has no account yet: an SMS code confirms the number, then the
 * account is made with the password entered twice, and the new user ends logged in.
 */
public class RegisterActivity extends BaseActivity {

    TextView tv_headTitle;
    EditText edtMobile;
    EditText edtPwd;
    EditText edtRePwd;
    TextView tvRegister;
    EditText edtVerification;
    TextView tvGetVer;

    /**
     * Held between registerClick and register because the SMS verdict arrives later in a separate
     * callback.
     */
    private String password;
    private EventHandler smsEventHandler;
    private CountdownHandler countdownHandler = new CountdownHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        tv_headTitle.setText(R.string.register);
        // As on the password recovery screen, a code can be asked for at 11 characters only.
        edtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Checks the raw length, not a trimmed one: 11 characters enable the button, and a
                // twelfth disables it again.
                tvGetVer.setEnabled(edtMobile.getText().toString().length() == 11);
            }
        });
        smsEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Events other than code submission, such as the reply to getVerificationCode, are
                // ignored here.
                if (event != SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    return;
                }
                // The loading dialog shown by registerClick is dismissed on every path except the
                // one that goes on to register, whose own callbacks dismiss it.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    try {
                        // The phone is read back from SMSSDK's data, so register uses the number
                        // the code was checked against, not whatever the field holds now.
                        register(new JSONObject(data.toString()).getString("phone"));
                    } catch (JSONException e) {
                        LoadingDialogManager.getInstance().dismiss();
                        e.printStackTrace();
                    }
                } else {
                    LoadingDialogManager.getInstance().dismiss();
                    try {
                        // On failure, data is taken as a Throwable whose message is JSON with
                        // status and detail. Any other shape is caught and only printed, with no
                        // toast.
                        JSONObject object = new JSONObject(((Throwable) data).getMessage());
                        String des = object.optString("detail");
                        if (object.optInt("status") > 0 && !TextUtils.isEmpty(des)) {
                            ToastUtil.show(RegisterActivity.this, des);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    void getVerification() {
        LoadingDialogManager.getInstance().show(this);
        tvGetVer.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", edtMobile.getText().toString().trim());
        HttpClient.request("bqms/api/v2/findUserExist", params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LoadingDialogManager.getInstance().dismiss();
                tvGetVer.setEnabled(true);
                try {
                    int status = new JSONObject(response).getInt("status");
                    // Status 200 means the number already has an account.
                    if (status == 200) {
                        ToastUtil.show(RegisterActivity.this, "该手机号已注册");
                    } else {
                        // Every status other than 200 is taken as a free number and goes on to
                        // send the code.
                        SMSSDK.getVerificationCode("86", edtMobile.getText().toString());
                        // The button, enabled a moment ago, is disabled again for the countdown,
                        // which re-enables it and the number field when it reaches 0.
                        tvGetVer.setEnabled(false);
                        edtMobile.setEnabled(false);
                        // msg.what carries the seconds: 60 shows "60秒后重发", 59 follows a second
                        // later, and so on down to 0.
                        countdownHandler.sendEmptyMessage(60);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable exception) {
                LoadingDialogManager.getInstance().dismiss();
                tvGetVer.setEnabled(true);
                ToastUtil.show(RegisterActivity.this, "服务器异常！");
            }
        });
    }

    void registerClick() {
        String phone = edtMobile.getText().toString().trim();
        String pwd = edtPwd.getText().toString();
        String rePwd = edtRePwd.getText().toString();
        // Checks run in form order and stop at the first problem, focusing that field; e.g. a
        // 5-character password passes the empty check but stops at the 6–18 range.
        if (phone.length() == 0) {
            ToastUtil.show(this, "请输入手机号");
            edtMobile.requestFocus();
            return;
        }
        if (phone.length() != 11) {
            ToastUtil.show(this, "请输入完整手机号");
            edtMobile.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(edtVerification.getText())) {
            ToastUtil.show(this, "请输入验证码！");
            edtVerification.requestFocus();
            return;
        }
        if (pwd.length() == 0) {
            ToastUtil.show(this, "请输入密码！");
            edtPwd.requestFocus();
            return;
        }
        if (pwd.length() < 6 || pwd.length() > 18) {
            ToastUtil.show(this, "请输入6-18位密码！");
            edtPwd.requestFocus();
            return;
        }
        if (rePwd.length() == 0) {
            ToastUtil.show(this, "请再次输入密码！");
            edtRePwd.requestFocus();
            return;
        }
        if (!rePwd.equals(pwd)) {
            ToastUtil.show(this, "两次密码不一致！");
            edtRePwd.requestFocus();
            return;
        }
        password = pwd;
        // The dialog stays up across both the SMS check and the register request.
        LoadingDialogManager.getInstance().show(this);
        // The result arrives in smsEventHandler, which goes on to register().
        SMSSDK.submitVerificationCode("86", phone, edtVerification.getText().toString());
    }

    private void register(String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", phone);
        // The password is encrypted the same way as on login, through Encryptor.encrypt.
        params.put("password", Encryptor.encrypt(password));
        HttpClient.post("bqms/api/v2/register", params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogManager.getInstance().dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    String message = json.getString("message");
                    if (status == 200) {
                        // The server's message is shown on both outcomes. On 200, loggedIn also
                        // saves the user and finishes this screen with RESULT_OK, which
                        // LoginActivity's onActivityResult relies on.
                        ToastUtil.show(RegisterActivity.this, message);
                        LoginActivity.loggedIn(RegisterActivity.this, json.getJSONObject("data"));
                    } else {
                        ToastUtil.show(RegisterActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                LoadingDialogManager.getInstance().dismiss();
                ToastUtil.show(RegisterActivity.this, "服务器异常！");
            }
        });
    }

    void backClick() {
        finish();
    }

    void toXieyi() {
        // The agreement text is shown in a dialog whose confirm button only closes it.
        new AlertDialog.Builder(this)
                .setTitle(R.string.user_agreement_title)
                .setMessage(R.string.user_agreement)
                .setPositiveButton(R.string.prompt_confirm, null)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering drops SMSSDK's reference to the handler and, through it, to this activity.
        SMSSDK.unregisterEventHandler(smsEventHandler);
        // Removing pending messages stops the countdown from touching views of a destroyed screen.
        countdownHandler.removeCallbacksAndMessages(null);
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * msg.what holds the seconds left: "N秒后重发" each second, then "重新发送" with the button and
     * the number field enabled again.
     */
    class CountdownHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            int secondsLeft = msg.what;
            // Each message schedules the next with one second less, so only one is pending at a
            // time, and 0 ends the chain.
            if (secondsLeft > 0) {
                tvGetVer.setText(secondsLeft + "秒后重发");
                sendEmptyMessageDelayed(secondsLeft - 1, 1000);
            } else {
                tvGetVer.setText("重新发送");
                tvGetVer.setEnabled(true);
                edtMobile.setEnabled(true);
            }
        }
    }
}
