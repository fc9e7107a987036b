package com.torrazo.emojikingdom.download;

import android.app.Activity;
import android.view.View;

public class ImageDownloader {

    public static void download(Activity activity, View container, View anchor, String url) {
    }

    public static void download(Activity activity, View container, View anchor, String zipUrl, String name) {
    }
}
