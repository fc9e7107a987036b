package com.torrazo.emojikingdom.gif_maker.image_selector;

import android.app.Activity;

public class ImageSelector {

    private static final ImageSelector instance = new ImageSelector();

    public static ImageSelector getInstance() {
        return instance;
    }

    public ImageSelector setCrop(boolean crop) {
        return this;
    }

    public ImageSelector setMultiSelect(boolean multiSelect) {
        return this;
    }

    public ImageSelector setMaxCount(int maxCount) {
        return this;
    }

    public ImageSelector showCamera() {
        return this;
    }

    public void start(Activity activity, boolean fromFragment, int requestCode) {
    }
}
