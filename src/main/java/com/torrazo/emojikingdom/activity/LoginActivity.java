/*
 * Checks the mobile number and password typed on the screen and posts them to the login endpoint,
 * with the password passed through Encryptor.encrypt. On status 200 it hands the reply's data
 * object to loggedIn, which RegisterActivity also calls. One shared click listener routes the
 * back, login, register and password recovery taps by view id. Registration is started for a
 * result, so a finished registration closes this screen as a success too. The loading dialog is a
 * shared instance, so every callback dismisses it, and onDestroy does again.
 */
package com.torrazo.emojikingdom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.api.UserApi;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.dialog.LoadingDialogManager;
import com.torrazo.emojikingdom.entity.UserInfo;
import com.torrazo.emojikingdom.http.HttpCallback;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.Encryptor;
import com.torrazo.emojikingdom.util.JsonUtils;
import com.torrazo.emojikingdom.util.ToastUtil;
import com.torrazo.emojikingdom.util.UserManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with mobile number and password. On success the user is kept, the login state is
 * broadcast and the screen closes with RESULT_OK. It links to registration and password recovery.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Request code that onActivityResult compares against to tell that a result comes from
     * RegisterActivity.
     */
    private static final int REQUEST_REGISTER = 1;

    private EditText edtMobile;
    private EditText edtPwd;
    private TextView tvLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(R.id.tv_headTitle)).setText(R.string.login);
        edtMobile = (EditText) findViewById(R.id.edtMobile);
        edtPwd = (EditText) findViewById(R.id.edtPwd);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_headLeft:
                        finish();
                        break;
                    case R.id.tvLogin:
                        loginClick();
                        break;
                    case R.id.tvRegister:
                        startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), REQUEST_REGISTER);
                        break;
                    case R.id.tvForgetPwd:
                        Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                        // Passes the number as typed and trimmed, even if empty, so the recovery
                        // screen can start from it.
                        intent.putExtra(ForgetPasswordActivity.PHONE_NUMBER, edtMobile.getText().toString().trim());
                        startActivity(intent);
                        break;
                }
            }
        };
        findViewById(R.id.iv_headLeft).setOnClickListener(listener);
        tvLogin.setOnClickListener(listener);
        findViewById(R.id.tvRegister).setOnClickListener(listener);
        findViewById(R.id.tvForgetPwd).setOnClickListener(listener);
    }

    private void loginClick() {
        String phone = edtMobile.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces count as part of it.
        String pwd = edtPwd.getText().toString();
        // The checks run in order and stop at the first failure: an empty number gets its own
        // message before the length rule. The number must be exactly 11 characters, e.g. 10 digits
        // stop at the incomplete-number toast.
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
        if (pwd.length() == 0) {
            ToastUtil.show(this, "请输入密码！");
            edtPwd.requestFocus();
            return;
        }
        LoadingDialogManager.getInstance().show(this);
        // The button stays disabled until a callback arrives, so a second tap cannot send a
        // parallel request. Both callbacks enable it again.
        tvLogin.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", phone);
        params.put("password", Encryptor.encrypt(pwd));
        HttpClient.post("bqms/api/v2/login", params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogManager.getInstance().dismiss();
                tvLogin.setEnabled(true);
                // Only status 200 counts as success. Any other status shows the server's message
                // and leaves the screen open. A reply that is not the expected JSON is only
                // printed, with no toast.
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    String message = json.getString("message");
                    if (status == 200) {
                        loggedIn(LoginActivity.this, json.getJSONObject("data"));
                    } else {
                        ToastUtil.show(LoginActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                LoadingDialogManager.getInstance().dismiss();
                tvLogin.setEnabled(true);
                ToastUtil.show(LoginActivity.this, "服务器异常！");
            }
        });
    }

    /**
     * Keeps the user object of a login or register reply as the logged-in user, tells the screens
     * waiting for the login state, and closes the activity with RESULT_OK.
     */
    static void loggedIn(Activity activity, JSONObject data) {
        UserInfo user = new UserInfo();
        user.setUserId(JsonUtils.getString(data, "id"));
        user.setCreateTime(JsonUtils.getString(data, "create_time"));
        user.setIcon(JsonUtils.getString(data, "icon"));
        user.setMark(JsonUtils.getString(data, "mark"));
        user.setMobile(JsonUtils.getString(data, "mobile"));
        user.setNickName(JsonUtils.getString(data, "nickName"));
        user.setSex(JsonUtils.getInt(data, "sex"));
        user.setUserName(JsonUtils.getString(data, "userName"));
        UserManager.saveUser(user);
        UserManager.setLoggedIn(true);
        // The user is saved before the broadcast goes out, so receivers reading UserManager
        // already see the new state. The intent carries no extras.
        activity.sendBroadcast(new Intent("intent_action_broadcast_login_state"));
        UserApi.updateToken(activity, null);
        // setResult comes before finish so the caller receives RESULT_OK.
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A registration ends logged in, which is this screen's result too.
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the shared loading dialog in case a request is still running when the screen
        // goes away, so the dialog does not stay tied to a destroyed activity.
        LoadingDialogManager.getInstance().dismiss();
    }
}
