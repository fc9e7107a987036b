/*
 * One shared builder collects picker settings, and start turns them into the photo picker's
 * intent. Settings persist on the singleton because start resets nothing, so a later caller
 * inherits multi-select, count and camera unless it sets them again.
 */
package com.torrazo.emojikingdom.gif_maker.image_selector;

import android.app.Activity;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.torrazo.emojikingdom.config.StoragePaths;

import java.io.File;

/**
 * Builder that starts the photo picker for one or several pictures. The result intent holds the
 * chosen paths (BGAPhotoPickerActivity.getSelectedImages). The picker crops nothing, so setCrop
 * changes nothing.
 */
public class ImageSelector {

    private static final ImageSelector instance = new ImageSelector();

    private boolean multiSelect;
    private int maxCount = 1;
    private boolean camera;

    public static ImageSelector getInstance() {
        return instance;
    }

    public ImageSelector setCrop(boolean crop) {
        return this;
    }

    public ImageSelector setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        return this;
    }

    public ImageSelector setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /**
     * Hands the picker the pictures directory as the folder for photos taken in it.
     */
    public ImageSelector showCamera() {
        camera = true;
        return this;
    }

    public void start(Activity activity, boolean fromFragment, int requestCode) {
        // Without showCamera, the directory is null.
        File takePhotoDir = camera ? new File(StoragePaths.picturesDir) : null;
        // maxCount counts only when multi-select is on and the limit is otherwise 1, so
        // setMaxCount(9) alone still picks one picture.
        activity.startActivityForResult(BGAPhotoPickerActivity.newIntent(activity, takePhotoDir,
                multiSelect ? maxCount : 1, null, false), requestCode);
    }
}
