/*
 * Storage locations resolved once, when the class loads: a root folder on external storage with a
 * diy subfolder, a temp folder under the app directory, and a bqwg folder under the public
 * Pictures directory. Each path ends with a separator so a file name can be appended directly.
 */
package com.torrazo.emojikingdom.config;

import android.graphics.Color;
import android.os.Environment;

import com.torrazo.emojikingdom.MyApplication;
import com.torrazo.emojikingdom.util.FileUtils;

import java.io.File;

public class StoragePaths {
    // 根目录
    public static final String rootDir = Environment.getExternalStorageDirectory()
            + File.separator + "表情达人秀" + File.separator;

    public static final String diyDir = rootDir + "diy" + File.separator;

    public static final String tempDir = FileUtils.getAppDir(MyApplication.getInstance())
            + File.separator + "temp" + File.separator;

    public static final String picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            + File.separator + "bqwg" + File.separator;

    /**
     * One font path and one highlight colour are listed; the colour is held as the int that
     * Color.parseColor returns.
     */
    public static final String[] fontPaths = new String[]{
            "fonts/fangzheng.ttf",
    };

    public static final int[] highlightColors = new int[]{
            Color.parseColor("#ff0000"),
    };
}
