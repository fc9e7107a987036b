/*
 * Exercises BaseActivity's handling of permission results through HookActivity, a subclass that
 * only records which request code reached onPermissionsGranted. A full denial must show a
 * LoginPromptDialog naming the denied permissions, whose confirm opens the app's system settings
 * page, and must not call the hook. A request made through PermissionUtil and then granted must
 * reach the hook with its code. An interrupted request, delivered as empty arrays, must not reach
 * it.
 */
package com.torrazo.emojikingdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.dialog.LoginPromptDialog;
import com.torrazo.emojikingdom.permission.PermissionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class HookActivity extends BaseActivity {
        /**
         * -1 means the hook never ran; the request codes used in these tests are 3 and 9.
         */
        int grantedCode = -1;

        @Override
        protected void onPermissionsGranted(int requestCode, String[] permissions) {
            grantedCode = requestCode;
        }
    }

    @Test
    public void deniedPermissionsOpenSettingsPromptNamingThem() {
        HookActivity activity = Robolectric.setupActivity(HookActivity.class);
        // Both requested permissions are denied, so the prompt's message must name both of them.
        activity.onRequestPermissionsResult(3,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        LoginPromptDialog dialog = (LoginPromptDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(R.id.tv_prompt_message)).getText().toString();
        assertTrue(message, message.contains("“存储”、“相机”权限"));
        dialog.findViewById(R.id.tv_prompt_confirm).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        // A denial must never reach the grant hook.
        assertEquals(-1, activity.grantedCode);
    }

    @Test
    public void grantedRequestReachesHook() {
        HookActivity activity = Robolectric.setupActivity(HookActivity.class);
        // While the permission is missing, checkPermission returns false and also requests it with
        // the given code, as the request read back next shows.
        assertFalse(PermissionUtil.checkPermission(activity, Manifest.permission.CAMERA, 9));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(9, request.requestCode);

        // Granting on the application is what lets the later checkPermission see the permission;
        // the results array passed to the activity does not change that.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(9, activity.grantedCode);
        assertTrue(PermissionUtil.checkPermission(activity, Manifest.permission.CAMERA, 9));
    }

    @Test
    public void interruptedRequestIsNoGrant() {
        HookActivity activity = Robolectric.setupActivity(HookActivity.class);
        assertFalse(PermissionUtil.checkPermission(activity, Manifest.permission.CAMERA, 9));
        // The system delivers empty arrays when the request is interrupted.
        activity.onRequestPermissionsResult(9, new String[0], new int[0]);
        assertEquals(-1, activity.grantedCode);
    }
}
