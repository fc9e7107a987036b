/*
 * Feedback screen that sends the typed feedback, an optional contact and device and app details to
 * the addSuggest endpoint. onCreate sets the layout and then binds the views, because submitClick
 * and the callbacks use the bound views. A response with status 200 thanks the user and closes the
 * screen. Any other status shows the server's message.
 */
package com.torrazo.emojikingdom.activity;

import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrazo.emojidaren.R;

import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.http.HttpCallback;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.util.AppUtils;
import com.torrazo.emojikingdom.util.ToastUtil;
import com.torrazo.emojikingdom.util.UserManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.tv_headTitle)
    TextView tv_headTitle;
    @BindView(R.id.edt_content)
    EditText edt_content;
    @BindView(R.id.edt_contact)
    EditText edt_contact;
    @BindView(R.id.btn_submit)
    Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // Binding has to follow setContentView, because the bound views are looked up in the
        // layout it inflates.
        ButterKnife.bind(this);
        tv_headTitle.setText(R.string.feedback);

    }

    @OnClick(R.id.iv_headLeft)
    void backClick() {
        finish();
    }

    @OnClick(R.id.btn_submit)
    void submitClick() {
        // Trimming makes whitespace-only input count as empty, so "   " leads to the fill-in
        // prompt in the else branch.
        String content = edt_content.getText().toString().trim();
        String contact = edt_contact.getText().toString().trim();
        if (content != null && content.length() > 0) {
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("content", content);
            // The user name is sent only for a logged-in user with a non-empty name. Otherwise the
            // key is left out of the request.
            if (UserManager.isLogin()) {
                String userName = UserManager.getUser().getUserName();
                if (userName != null && userName.length() > 0) {
                    paramMap.put("userName", userName);
                }
            }
            if (contact != null && contact.length() > 0) {
                paramMap.put("contact", contact);
            }
            // Combines the API level and the release name. For example, SDK_INT 28 with RELEASE
            // "9" gives "android_28--9".
            paramMap.put("os_version", "android_" + Build.VERSION.SDK_INT + "--" + Build.VERSION.RELEASE);
            paramMap.put("app_version", "android_V" + AppUtils.getVersionName(this));
            paramMap.put("mobile_name", Build.MODEL);
            paramMap.put("mobile_mac", AppUtils.getMacAddress());
            // The button stays disabled while the request is in flight, which blocks duplicate
            // submissions. Both callbacks enable it again.
            btn_submit.setEnabled(false);
            HttpClient.request("bqms/api/v2/addSuggest", paramMap, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    btn_submit.setEnabled(true);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws when "message" is missing, even with status 200. That
                        // case falls into the catch and shows the parse-error toast instead of
                        // closing the screen.
                        int status = jsonObject.getInt("status");
                        String message = jsonObject.getString("message");
                        if (status == 200) {
                            ToastUtil.show(FeedBackActivity.this, "感谢您的反馈！");
                            finish();
                        } else {
                            ToastUtil.show(FeedBackActivity.this, message);
                        }
                    } catch (JSONException e) {
                        ToastUtil.show(FeedBackActivity.this, "解析异常");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable exception) {
                    // A network failure only re-enables the button. No message is shown, and the
                    // typed text stays for a retry.
                    btn_submit.setEnabled(true);
                }
            });
        } else {
            ToastUtil.show(this, "请填写反馈内容");
        }
    }
}
