/*
 * Permission checks that filter the requested list down to what is not yet granted and ask only
 * for that. The Activity and Fragment variants share missing and differ only in who issues the
 * request, so the result callback goes to the activity or to the fragment respectively.
 */
package com.torrazo.emojikingdom.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Returns true when every permission is granted. Otherwise it requests the missing ones with the
 * request code, so the result reaches BaseActivity/BaseFragment.onRequestPermissionsResult, and
 * returns false. WRITE_EXTERNAL_STORAGE can no longer be granted from API 33 on, where apps write
 * without it, so there it counts as granted.
 */
public class PermissionUtil {

    /**
     * Single-permission shortcut for the activity variant.
     */
    public static boolean checkPermission(Activity activity, String permission, int requestCode) {
        return checkPermissions(activity, new String[]{permission}, requestCode);
    }

    public static boolean checkPermissions(Activity activity, String[] permissions, int requestCode) {
        String[] missing = missing(activity, permissions);
        if (missing.length == 0) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing, requestCode);
        return false;
    }

    public static boolean checkPermissions(Fragment fragment, String[] permissions, int requestCode) {
        String[] missing = missing(fragment.getActivity(), permissions);
        if (missing.length == 0) {
            return true;
        }
        fragment.requestPermissions(missing, requestCode);
        return false;
    }

    private static String[] missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            // Example: asking for CAMERA and WRITE_EXTERNAL_STORAGE on API 33 with CAMERA granted
            // leaves nothing missing, so true is returned and no dialog appears.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(p)) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        // The order of the input is kept, and a permission listed twice is requested twice if it
        // is not granted.
        return missing.toArray(new String[0]);
    }
}
