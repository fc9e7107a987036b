/*
 * Lets a user set a new password for the account named by the phone number passed in the intent.
 * Tapping the reset button validates the two entries and, if they pass, posts the encrypted
 * password to the server. A loading dialog and a disabled button cover the request. Success closes
 * the screen, while an error status shows the server's message.
 */
package com.torrazo.emojikingdom.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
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
 * 传入用户名，修改密码
 */
public class ModifyPasswordActivity extends BaseActivity {

    /**
     * Intent extra key; its value is sent to the server as userName.
     */
    public static final String PHONE_NUMBER = "phone_number";

    @BindView(R.id.edtPwd)
    EditText edtPwd;
    @BindView(R.id.edtRePwd)
    EditText edtRePwd;
    @BindView(R.id.tvResetPsd)
    TextView tvResetPsd;

    @BindView(R.id.tv_headTitle)
    TextView tv_headTitle;

    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        ButterKnife.bind(this);
        initData();

    }

    private void initData() {
        tv_headTitle.setText(R.string.modify_password);
        // getStringExtra returns null when the caller left the extra out.
        phoneNumber = getIntent().getStringExtra(PHONE_NUMBER);
    }

    @OnClick(R.id.iv_headLeft)
    void backClick(){
        this.finish();
    }


    @OnClick(R.id.tvResetPsd)
    void resetPassword() {
        // The analytics event is logged on every tap, before any check runs.
        MobclickAgent.onEvent(this, "emoji2_register");
        // Both entries are compared as typed, untrimmed, as login also sends the password as typed.
        String subPwd = edtPwd.getText().toString();
        String subRePwd = edtRePwd.getText().toString();
        // Checks run in order and stop at the first failure, which shows a toast and focuses the
        // field at fault: empty password, wrong length, empty confirmation, then mismatch.
        if (subPwd == null || subPwd.length() == 0) {
            ToastUtil.show(this, "请输入密码！");
            edtPwd.requestFocus();
            return;
        }
        // The bounds are inclusive: a 5-character password is rejected, while 6 and 18 characters
        // pass.
        if (subPwd.length() < 6 || subPwd.length() > 18) {
            ToastUtil.show(this, "请输入6-18位密码！");
            edtPwd.requestFocus();
            return;
        }
        if (subRePwd == null || subRePwd.length() == 0) {
            ToastUtil.show(this, "请再次输入密码！");
            edtRePwd.requestFocus();
            return;
        }
        if (!subRePwd.equals(subPwd)) {
            ToastUtil.show(this, "两次密码不一致！");
            edtRePwd.requestFocus();
            return;
        }
        // The phone number read in initData is used as the account name.
        updatePassword(phoneNumber, subPwd);
    }


    /**
     * 修改密码
     */
    private void updatePassword(String userName, String password) {
        // The dialog and the disabled button keep the request from being sent twice; onSuccess and
        // onFailure both restore them.
        LoadingDialogManager.getInstance().show(this);
        tvResetPsd.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", userName);
        // Only the Encryptor output goes into the request, never the typed text.
        params.put("password", Encryptor.encrypt(password));
        HttpClient.post("bqms/api/v2/updatePwd", params, new HttpCallback() {
            @Override
            public void onSuccess(String jsonData) {
                LoadingDialogManager.getInstance().dismiss();
                tvResetPsd.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    int code = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // Status 200 closes the screen; any other status shows the server's message
                    // and leaves the form open for another try.
                    if (code == 200) {
                        ToastUtil.show(ModifyPasswordActivity.this, "修改密码成功！");
                        finish();
                    } else {
                        ToastUtil.show(ModifyPasswordActivity.this, message);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON leaves the screen open and shows no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                LoadingDialogManager.getInstance().dismiss();
                tvResetPsd.setEnabled(true);
                ToastUtil.show(ModifyPasswordActivity.this, "服务器异常！");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here too, so the dialog does not stay on screen if the activity is destroyed
        // while the request is pending.
        LoadingDialogManager.getInstance().dismiss();
    }
}
