/*
 * Base for screens. It signals app start to the push agent, reports resume and pause to analytics,
 * and turns permission results into either a hook call or a dialog. A subclass requests
 * permissions and overrides onPermissionsGranted for the success path; denial is left to the
 * dialog. The dialog names the denied storage, camera and phone permissions and can open the app's
 * page in system settings.
 */
package com.torrazo.emojikingdom.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.torrazo.emojikingdom.dialog.LoginPromptDialog;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
    }

    /**
     * Only the two-argument persistable variant is overridden here, and it does nothing; the
     * one-argument onSaveInstanceState is not overridden in this class.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // 不保存状态
    }

    /**
     * An empty hook, called when a non-empty request has every result granted; permissions is the
     * full requested array.
     */
    protected void onPermissionsGranted(int requestCode, String[] permissions) {

    }

    /**
     * permissionDesc arrives with a trailing separator, and the substring drops that last
     * character, so "“存储”、“相机”、" becomes "“存储”、“相机”". An empty desc skips trimming, which happens
     * when only unlisted permissions are denied. requestCode is not used here.
     */
    protected void showPermissionDeniedDialog(int requestCode, String permissionDesc) {
        if (!TextUtils.isEmpty(permissionDesc)) {
            permissionDesc = permissionDesc.substring(0, permissionDesc.length() - 1);
        }
        LoginPromptDialog dialog = new LoginPromptDialog(this, new LoginPromptDialog.ConfirmDialogListener() {

            @Override
            public void onConfirm() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setPositiveText("去打开");
        dialog.setNegativeText("算了");
        dialog.setMessage("您需要打开" + permissionDesc
                + "权限才可使用，请到设置里打开！");
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the MobclickAgent.onPause call below so that analytics sees each foreground
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean allow = grantResults.length > 0;
        String permissionDesc = "";
        // An empty grantResults, as after an interrupted request, leaves allow false: it is no
        // grant.
        for (int i = 0; i < grantResults.length; i++) {
            // Each denied entry is checked against three permissions. Any other denied permission
            // still blocks the grant but adds no name. This relies on permissions and grantResults
            // lining up index by index.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allow = false;
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionDesc += "“存储”、";
                } else if (permissions[i].equals(Manifest.permission.CAMERA)) {
                    permissionDesc += "“相机”、";
                } else if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                    permissionDesc += "“电话”、";
                }
            }
        }

        if (allow) {
            onPermissionsGranted(requestCode, permissions);
        } else {
            showPermissionDeniedDialog(requestCode, permissionDesc);
        }
    }

}
