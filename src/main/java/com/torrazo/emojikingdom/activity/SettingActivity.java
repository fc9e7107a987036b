/*
 * Settings screen: onCreate binds the views, then sets their starting state from UserManager
 * (logout button and password-change row) and from AppPrefs (three toggle icons whose selected
 * state mirrors a stored flag). Each toggle handler flips its AppPrefs flag and the icon's
 * selected state together and records a MobclickAgent event, so the icon and the stored value stay
 * in step. The floating-window toggle also starts or stops FloatWindowService. Sharing first
 * passes a storage-permission check whose grant comes back through onPermissionsGranted with
 * request code 39, and onActivityResult passes results on to the Tencent SDK.
 */
package com.torrazo.emojikingdom.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.config.AppPrefs;
import com.torrazo.emojikingdom.config.StoragePaths;
import com.torrazo.emojikingdom.dialog.ShareDialog;
import com.torrazo.emojikingdom.floating.FloatWindowManager;
import com.torrazo.emojikingdom.floating.FloatWindowService;
import com.torrazo.emojikingdom.http.HttpClient;
import com.torrazo.emojikingdom.permission.PermissionUtil;
import com.torrazo.emojikingdom.util.CacheUtils;
import com.torrazo.emojikingdom.util.DisplayUtil;
import com.torrazo.emojikingdom.util.ShareUtil;
import com.torrazo.emojikingdom.util.ToastUtil;
import com.torrazo.emojikingdom.util.UserManager;

public class SettingActivity extends BaseActivity {
    /**
     * The selected state of each of the three toggle icons shows whether its AppPrefs flag is on.
     */
    @BindView(R.id.ivGifAnim)
    ImageView ivGifAnim;
    @BindView(R.id.ivListAnim)
    ImageView ivListAnim;
    @BindView(R.id.ivShowFloat)
    ImageView ivShowFloat;
    @BindView(R.id.tv_headTitle)
    TextView tv_headTitle;
    @BindView(R.id.tvPath)
    TextView tvPath;
    /**
     * onCreate only ever makes this visible, and does so when a user is logged in.
     */
    @BindView(R.id.btn_logout)
    Button btn_logout;
    /**
     * A divider that is shown together with llModifyPsd.
     */
    @BindView(R.id.ivLineModifaPsd)
    ImageView ivLineModifaPsd;
    @BindView(R.id.llModifyPsd)
    LinearLayout llModifyPsd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must come after setContentView, because binding looks up views in the layout just set;
        // every @BindView field is null before this line.
        ButterKnife.bind(this);
        tv_headTitle.setText(R.string.setting);

        // Shows the storage root directory from StoragePaths.
        tvPath.setText(StoragePaths.rootDir);

        if (UserManager.isLogin()) {
            btn_logout.setVisibility(View.VISIBLE);
        }
        // The && checks isLogin() first, so getUser() is reached only for a logged-in user.
        // Password change is offered only for accounts that are not third-party logins.
        if (UserManager.isLogin() && !UserManager.getUser().isThirdLogin()){
            llModifyPsd.setVisibility(View.VISIBLE);
            ivLineModifaPsd.setVisibility(View.VISIBLE);
        }
        // Each if/else sets both states, so the icon always matches the stored flag, whatever
        // selected state the layout declared.
        if(AppPrefs.isLoadAnimation()){
            ivListAnim.setSelected(true);
        } else {
            ivListAnim.setSelected(false);
        }
        if(AppPrefs.isLoadGif()){
            ivGifAnim.setSelected(true);
        } else {
            ivGifAnim.setSelected(false);
        }
        if(AppPrefs.isShowFloat()){
            ivShowFloat.setSelected(true);
        } else {
            ivShowFloat.setSelected(false);
        }
    }

    @OnClick(R.id.ll_wodexingqu)
    void goToWodexingqu() {
        startActivity(new Intent(this, MyInterestsActivity.class));
        MobclickAgent.onEvent(this, "emoji2_click_my_interest");
    }

    @OnClick(R.id.ll_about_us)
    void aboutUsClick() {
        startActivity(new Intent(this, AboutUsActivity.class));
        MobclickAgent.onEvent(this, "emoji2_click_about_us");
    }

    @OnClick(R.id.ll_clear_cache)
    void clearCache() {
        // 清除缓存
        CacheUtils.clearInternalCache(this);
        CacheUtils.clearExternalCache(this);
        ToastUtil.show(this, R.string.clear_cache_success);
        MobclickAgent.onEvent(this, "emoji2_click_clear_cache");

    }

    @OnClick(R.id.ll_check_update)
    void checkUpdateClick (){
        MobclickAgent.onEvent(this, "emoji2_click_check_update");
    }

    @OnClick(R.id.llModifyPsd)
    void modifyPsd (){
        Intent intent = new Intent(this, ModifyPasswordActivity.class);
        // This row is reachable when visible, and onCreate makes it visible only for a logged-in
        // user who did not use a third-party login. The user name is sent under the PHONE_NUMBER
        // key.
        intent.putExtra(ModifyPasswordActivity.PHONE_NUMBER, UserManager.getUser().getUserName());
        startActivity(intent);
    }

    /**
     * 退出
     */
    @OnClick(R.id.btn_logout)
    void logoutClick (){
        // If no one is logged in, the screen stays open and only a toast is shown. Otherwise the
        // user is logged out and the screen closes.
        if(UserManager.isLogin()){
            // The flag is cleared before the broadcast, so a receiver that checks
            // UserManager.isLogin() already sees false.
            UserManager.setLoggedIn(false);
            sendBroadcast(new Intent("intent_action_broadcast_login_state"));
            MobclickAgent.onEvent(this, "emoji2_click_logout");

            // The null check covers the case where ShareUtil.tencent was never created. Only a
            // valid QQ session is logged out.
            if(ShareUtil.tencent!=null&&ShareUtil.tencent.isSessionValid()){
                ShareUtil.tencent.logout(this);
            }

            finish();
        } else {
            ToastUtil.show(this,"您还未登录");
        }
    }

    /**
     * 开关悬浮窗
     */
    @OnClick(R.id.ivShowFloat)
    void openFloat (){
        // The stored flag, not the icon's state, decides which way the toggle goes.
        if(AppPrefs.isShowFloat()){
            // 关闭悬浮窗
            AppPrefs.setShowFloat(false);
            ivShowFloat.setSelected(false);
            // Turning the window off stops the service and also calls FloatWindowManager.hide().
            // Turning it on only starts the service.
            stopService(new Intent(this, FloatWindowService.class));
            FloatWindowManager.hide();
            MobclickAgent.onEvent(this,"emoji2_click_close_float_button");
        } else {
            // 开启悬浮窗
            AppPrefs.setShowFloat(true);
            ivShowFloat.setSelected(true);
            startService(new Intent(this, FloatWindowService.class));
            MobclickAgent.onEvent(this,"emoji2_click_open_float_button");
        }
    }

    /**
     * 加载动画
     */
    @OnClick(R.id.ivListAnim)
    void openListAnim (){
        // Works like openFloat: the stored flag decides the direction, and the flag and the icon
        // change together.
        if(AppPrefs.isLoadAnimation()){
            // 关闭
            AppPrefs.setLoadAnimation(false);
            ivListAnim.setSelected(false);
            MobclickAgent.onEvent(this,"emoji2_click_close_load_anim");
        } else {
            // 开启
            AppPrefs.setLoadAnimation(true);
            ivListAnim.setSelected(true);
            MobclickAgent.onEvent(this,"emoji2_click_open_load_anim");
        }
    }

    /**
     * 加载Gif
     */
    @OnClick(R.id.ivGifAnim)
    void openGifAnim (){
        if(AppPrefs.isLoadGif()){
            // 关闭
            AppPrefs.setLoadGif(false);
            ivGifAnim.setSelected(false);
            MobclickAgent.onEvent(this,"emoji2_click_close_gif_anim");
        } else {
            // 开启
            AppPrefs.setLoadGif(true);
            ivGifAnim.setSelected(true);
            MobclickAgent.onEvent(this,"emoji2_click_open_gif_anim");
        }
    }

    /**
     * 帮助与反馈
     */
    @OnClick(R.id.llHelpAndFeedback)
    void toHelpAndFeedback (){
        Intent intent = new Intent(this,WebActivity.class);
        // The help page address is built on HttpClient.getBaseUrl(), so it follows whatever server
        // that method returns.
        intent.putExtra(WebActivity.URL, HttpClient.getBaseUrl() + "bqms/html/help/android/index_dr.html");
        startActivity(intent);
    }

    @OnClick(R.id.ll_share)
    void shareClick() {
        // When checkPermission returns false, the dialog is not shown here; onPermissionsGranted
        // shows it once request code 39 comes back granted.
        if (PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 39) ){
            showShareDialog();
        }
    }
    /**
     * Shows the share dialog for the app itself with fixed title, text, link and icon, then
     * records the share event. It is called from both shareClick and onPermissionsGranted.
     */
    void showShareDialog(){
        ShareDialog shareDialog = new ShareDialog(this,
                "推荐您使用【表情达人秀】",
                "海量逗逼、明星、无节操表情包尽在【表情达人秀】，等你开聊！", "http://a.app.qq.com/o/simple.jsp?pkgname=com.torrazo.emojidaren",HttpClient.getBaseUrl() + "bqms/static/api/image/app_icon.jpg",
                ShareDialog.SHARE_TYPE_NORMAL, "");
        shareDialog.show();
        MobclickAgent.onEvent(this, "emoji2_click_share_app");
    }

    @OnClick(R.id.ll_support)
    void supportClick() {
        DisplayUtil.openSupport(this);
    }

    @OnClick(R.id.ll_tougao)
    void tougaoClick() {
        Intent intent = new Intent(this,WebActivity.class);
        intent.putExtra(WebActivity.URL, HttpClient.getBaseUrl() + "bqms/html/help/publishing.html");
        startActivity(intent);
    }

    @OnClick(R.id.iv_headLeft)
    void backClick() {
        finish();
    }

    @Override
    protected void onPermissionsGranted(int requestCode, String[] perms) {
        super.onPermissionsGranted(requestCode, perms);
        // 39 must match the request code passed in shareClick; other codes are handled only by the
        // base class call above.
        if(requestCode == 39){
            showShareDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Tencent SDK so that its callbacks reach ShareUtil.qqListener.
        // Without this line those results are lost.
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtil.qqListener);
    }

}
