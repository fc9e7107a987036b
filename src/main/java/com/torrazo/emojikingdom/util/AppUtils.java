/*
 * Static device and package lookups: the running app's version name, the Wi-Fi hardware address,
 * and whether a named package has a foreground process.
 */
package com.torrazo.emojikingdom.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.torrazo.emojikingdom.MyApplication;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

/**
 * App and device information.
 */
public class AppUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives an empty string instead of an exception.
            return "";
        }
    }

    /**
     * The Wi-Fi interface's hardware address as "aa:bb:...", or "" when there is none.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Only an interface named wlan0, in any letter case, that has a hardware address
                // counts, and the first such interface wins.
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Masking with 0xff turns a negative byte such as -86 into 170, which prints
                    // as the two lowercase hex digits aa.
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True when a process of the given package runs in the foreground.
     */
    public static boolean isAppForeground(String pkg) {
        ActivityManager am = (ActivityManager) MyApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // The process name must equal the package exactly, so a separate process whose name
            // adds a suffix after a colon is not counted.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && pkg.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
