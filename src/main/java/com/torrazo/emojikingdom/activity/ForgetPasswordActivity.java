/*
 * First step of password recovery. The user enters an 11-digit phone number, the server confirms
 * an account exists, and SMSSDK then sends a code to that number with country code 86 and starts a
 * 60-second resend countdown. The Next button submits the code to SMSSDK. The result arrives in
 * smsEventHandler, which on success opens ModifyPasswordActivity with the confirmed phone and
 * closes this screen. setup registers the SMS handler, and onDestroy unregisters it and cancels
 * any pending countdown messages.
 */
package com.torrazo.emojikingdom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.umeng.analytics.MobclickAgent;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.dialog.LoadingDialogManager;
import com.torrazo.emojikingdom.http.HttpCallback;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity {
    /**
     * Intent extra key for the phone number. It is read to prefill this screen and also passed on
     * to ModifyPasswordActivity.
     */
    public static final String PHONE_NUMBER = "phone_number";
    @BindView(R.id.tv_headTitle)
    TextView tv_headTitle;
    @BindView(R.id.edtMobile)
    EditText edtMobile;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.edtVerification)
    EditText edtVerification;
    @BindView(R.id.tvGetVer)
    TextView tvGetVer;

    private String phoneNumber;
    /**
     * Error toasts from afterEvent are posted through this handler instead of being shown
     * directly.
     */
    private Handler handler = new Handler();
    private EventHandler smsEventHandler;

    @OnClick(R.id.tvGetVer)
    void getVerification() {
        LoadingDialogManager.getInstance().show(ForgetPasswordActivity.this);
        tvGetVer.setEnabled(false);
        final HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("userName", edtMobile.getText().toString().trim());
        HttpClient.request("bqms/api/v2/findUserExist", paramMap, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LoadingDialogManager.getInstance().dismiss();
                tvGetVer.setEnabled(true);
                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");
                    String message = object.getString("message");
                    if (status == 200) {
                        // After the SMS request, the button and the phone field are locked again,
                        // so the number cannot change while a code is pending.
                        SMSSDK.getVerificationCode("86", edtMobile.getText().toString());
                        tvGetVer.setEnabled(false);
                        edtMobile.setEnabled(false);
                        // Starts the countdown at 60 seconds. CountdownHandler then reschedules
                        // itself once per second.
                        countdownHandler.sendEmptyMessage(60);
                    } else {
                        ToastUtil.show(ForgetPasswordActivity.this, message);
                    }
                } catch (JSONException e) {
                    // A response that cannot be parsed only leaves the button enabled again. No
                    // message is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable exception) {
                LoadingDialogManager.getInstance().dismiss();
                tvGetVer.setEnabled(true);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);
        // setup touches bound views, so it must run after ButterKnife.bind.
        setup();
    }

    private void setup() {
        tv_headTitle.setText(R.string.find_password);
        edtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button is enabled only at exactly 11 characters. Ten or twelve digits keep
                // it disabled.
                if (edtMobile.getText().toString().length() == 11) {
                    tvGetVer.setEnabled(true);
                } else {
                    tvGetVer.setEnabled(false);
                }
            }
        });
        // The watcher is added before this setText, so a prefilled 11-digit number enables the
        // button at once.
        phoneNumber = getIntent().getStringExtra(PHONE_NUMBER);
        if (!TextUtils.isEmpty(phoneNumber)) {
            edtMobile.setText(phoneNumber);
        }
        smsEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                LoadingDialogManager.getInstance().dismiss();
                // -1 is a successful result; any other result carries a Throwable
                if (result == SMSSDK.RESULT_COMPLETE) {
                    // Only the submit-code event is acted on. A successful send-code event falls
                    // through and does nothing here.
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        try {
                            // On success, data is read as JSON, and its "phone" value is forwarded
                            // to the next screen.
                            JSONObject object = new JSONObject(data.toString());
                            Intent intent = new Intent(ForgetPasswordActivity.this, ModifyPasswordActivity.class);
                            intent.putExtra(PHONE_NUMBER, object.getString("phone"));
                            startActivity(intent);
                            finish();
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }
                } else {
                    // data is cast to a Throwable whose message should be JSON with "status" and
                    // "detail". Any other shape gets a general failure message.
                    try {
                        Throwable throwable = (Throwable) data;
                        throwable.printStackTrace();
                        JSONObject object = new JSONObject(throwable.getMessage());
                        final String des = object.optString("detail");
                        int status = object.optInt("status");
                        // A toast appears only when the error has a positive status and a
                        // non-empty detail. Otherwise the failure is silent apart from the stack
                        // trace.
                        if (status > 0 && !TextUtils.isEmpty(des)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(ForgetPasswordActivity.this, des);
                                }
                            });
                        }
                    } catch (Exception e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(ForgetPasswordActivity.this, "验证失败，请稍候重试！");
                            }
                        });
                    }
                }
            }
        };
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @OnClick(R.id.iv_headLeft)
    void backClick() {
        finish();
    }

    @OnClick(R.id.tvNext)
    void nextClick() {
        // The analytics event is logged on every tap, before any validation.
        MobclickAgent.onEvent(this, "emoji2_register");
        String phone = edtMobile.getText().toString().trim();
        // Checks in order: the phone is non-empty, then exactly 11 characters, then a code is
        // present. The first failure focuses the field at fault.
        if (phone != null && phone.length() > 0) {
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
            LoadingDialogManager.getInstance().show(ForgetPasswordActivity.this);
            // The outcome arrives asynchronously in smsEventHandler, which also dismisses the
            // loading dialog.
            SMSSDK.submitVerificationCode("86", edtMobile.getText().toString(), edtVerification.getText().toString());
        } else {
            ToastUtil.show(this, "请输入手机号");
            edtMobile.requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (smsEventHandler != null) {
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
        // A running countdown would otherwise tick on against the destroyed activity's views.
        countdownHandler.removeCallbacksAndMessages(null);
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * Created when the activity is constructed, so its messages are handled on the main thread and
     * can update views.
     */
    private CountdownHandler countdownHandler = new CountdownHandler();

    /**
     * The message's what field carries the seconds left. Each message shows that number and
     * schedules the next one with one less, 1000 ms later. For example, 60 shows "60秒后重发", then 59
     * a second later, and so on. At 0 the label reads "重新发送" and the button and phone field are
     * enabled again, about 60 seconds after the start.
     */
    class CountdownHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int secondsLeft = msg.what;
            if (secondsLeft > 0) {
                tvGetVer.setText(secondsLeft + "秒后重发");
                countdownHandler.sendEmptyMessageDelayed(secondsLeft - 1, 1000);
            } else {
                tvGetVer.setText("重新发送");
                tvGetVer.setEnabled(true);
                edtMobile.setEnabled(true);
            }
        }
    }
}
