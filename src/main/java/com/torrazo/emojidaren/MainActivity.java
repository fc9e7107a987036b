/*
 * Home screen that binds six menu views to open other screens, opens the face-camera screen once
 * its permission is granted, and asks for a second back press within two seconds before leaving.
 * Each click calls one open helper that builds an Intent. Three of those helpers start the same
 * SingelFragmentActivity and differ by the "type_key" extra (0, 1 or 2) and by which other extras
 * they add. exitPending is the only state kept: the first back press sets it and a delayed task
 * clears it.
 */
package com.torrazo.emojidaren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.torrazo.emojikingdom.activity.BiaoqingdiCameraActivity;
import com.torrazo.emojikingdom.activity.DiyMakingActivity;
import com.torrazo.emojikingdom.activity.FunnyClassifyActivity;
import com.torrazo.emojikingdom.activity.SettingActivity;
import com.torrazo.emojikingdom.activity.SingelFragmentActivity;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.entity.ImageEntity;
import com.torrazo.emojikingdom.util.ToastUtil;

/**
 * 首页：各菜单入口
 */
public class MainActivity extends BaseActivity {

    /** 权限申请code : 显示广告 */
    public final static int REQUEST_CODE_PERMISSION_TO_AD = 10;
    /** 权限申请code : 表情地动态表情拍摄  */
    public final static int REQUEST_CODE_PERMISSION_TO_FACE_CAMERA_PAGE = 12;
    /** 权限申请code : 分享 */
    public final static int REQUEST_CODE_PERMISSION_SHARE_WEIGUAN = 112;


    /**
     * True from a first back press until the reset posted 2000 ms later. While it is true, the
     * next back press goes to the normal back handling and leaves the screen.
     */
    private boolean exitPending = false;

    /** :---------------------:----------------------:------生命周期------:---------------------: */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run after setContentView, because findViewById only searches the inflated layout;
        // called earlier, it would return null and setting a listener would throw.
        bindMenuClicks();
        initNoop();
    }


    @Override
    protected void onPermissionsGranted(int requestCode, String[] perms) {
        // The base handling runs for every code. Only the face-camera code also opens a screen
        // here, so a grant for the ad or share codes starts nothing from this class.
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == REQUEST_CODE_PERMISSION_TO_FACE_CAMERA_PAGE) {
            startActivity(new Intent(this, BiaoqingdiCameraActivity.class));
        }
    }

    @Override
    protected void showPermissionDeniedDialog(int requestCode, String perm) {
        // The denial dialog is passed on only for the three codes declared above, and any other
        // code shows nothing. A new request code must be added to this check to get a dialog.
        if (requestCode == REQUEST_CODE_PERMISSION_TO_AD
                || requestCode == REQUEST_CODE_PERMISSION_TO_FACE_CAMERA_PAGE
                || requestCode == REQUEST_CODE_PERMISSION_SHARE_WEIGUAN) {
            super.showPermissionDeniedDialog(requestCode, perm);
        }
    }

    /** :---------------------:----------------------:------事件------:---------------------: */

    private void bindMenuClicks(){

        findViewById(R.id.llMenuGaoguaiwu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFunnyClassify();
            }
        });

        findViewById(R.id.llMenuWenzixiu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDiyMaking();
            }
        });

        findViewById(R.id.llMenuDarenqiang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDarenqiangFragment();
            }
        });

        findViewById(R.id.llMenuDiy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDiyFragment();
            }
        });


        findViewById(R.id.ivSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSettings();
            }
        });

        findViewById(R.id.ivUser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUserFragment();
            }
        });
    }

    private void openFunnyClassify(){
        startActivity(new Intent(this, FunnyClassifyActivity.class));

    }

    private void openDiyMaking(){
        Intent intent = new Intent(this, DiyMakingActivity.class);
        // "diy_type" tells the making screen which DIY kind to start with; here it is the
        // white-text type.
        intent.putExtra("diy_type", ImageEntity.TYPE_DIY_TEXT_WHITE);
        startActivity(intent);
    }

    private void openDarenqiangFragment(){
        Intent intent = new Intent(this, SingelFragmentActivity.class);
        // type_key 0 chooses which page the shared host shows. The other helpers pass 1 and 2 to
        // the same activity.
        intent.putExtra("type_key", 0);
        intent.putExtra("diy_type", ImageEntity.TYPE_DIY_TEXT_WHITE);
        startActivity(intent);
    }

    private void openDiyFragment(){
        Intent intent = new Intent(this, SingelFragmentActivity.class);
        intent.putExtra("type_key", 1);
        intent.putExtra("diy_type", ImageEntity.TYPE_DIY_TEXT_WHITE);
        startActivity(intent);
    }

    private void openSettings(){
        startActivity(new Intent(this, SettingActivity.class));
    }

    private void openUserFragment() {
        Intent intent = new Intent(this, SingelFragmentActivity.class);
        // Unlike the other two fragment pages, the user page sends no "diy_type" and sends
        // is_show_actionbar_key as false.
        intent.putExtra("type_key", 2);
        intent.putExtra("is_show_actionbar_key", false);
        startActivity(intent);
    }


    private void initNoop() {

    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s shows the toast and sets the flag, and a press at 1.5 s exits.
        // If the second press comes at 2.5 s, the flag was already cleared, so the toast shows
        // again.
        if (this.exitPending) {
            super.onBackPressed();
        } else {
            ToastUtil.show(this, "再次返回退出应用!");
            this.exitPending = true;
            // The Handler is created on the UI thread, so the reset runs on the main looper after
            // 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }
}
