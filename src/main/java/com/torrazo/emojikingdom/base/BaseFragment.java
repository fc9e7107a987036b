/*
 * The fragment version of the base activity's permission flow, without the push or analytics
 * calls. The same result check chooses between onPermissionsGranted and a denial dialog that opens
 * the app's settings page, with slightly different dialog wording.
 */
package com.torrazo.emojikingdom.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.torrazo.emojikingdom.dialog.LoginPromptDialog;

public class BaseFragment extends Fragment {
    /**
     * super is not called, so Fragment writes nothing into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    protected void onPermissionsGranted(int requestCode, String[] permissions) {

    }

    /**
     * The same trim as the activity version drops the trailing separator. getActivity() is used
     * both to build the dialog and, on confirm, to get the package name, so the fragment must be
     * attached at those times.
     */
    protected void showPermissionDeniedDialog(int requestCode, String permissionDesc) {
        if (!TextUtils.isEmpty(permissionDesc)) {
            permissionDesc = permissionDesc.substring(0, permissionDesc.length() - 1);
        }
        LoginPromptDialog dialog = new LoginPromptDialog(getActivity(), new LoginPromptDialog.ConfirmDialogListener() {

            @Override
            public void onConfirm() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setPositiveText("去打开");
        dialog.setNegativeText("算了");
        dialog.setMessage("要使用该功能需要打开" + permissionDesc
                + "权限，请到设置里打开！");
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean allow = grantResults.length > 0;
        String permissionDesc = "";
        // Any single denial blocks the grant hook. An empty result array (an interrupted request)
        // is no grant. Only storage, camera and phone get a name in the message.
        for (int i = 0; i < grantResults.length; i++) {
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

        // requestCode is passed through on the granted path, so a subclass with several requests
        // can tell them apart.
        if (allow) {
            onPermissionsGranted(requestCode, permissions);
        } else {
            showPermissionDeniedDialog(requestCode, permissionDesc);
        }
    }
}
