package com.torrazo.emojikingdom.activity;

import com.torrazo.emojikingdom.base.BaseActivity;

public class DiySendAndSaveActivity extends BaseActivity {

    public static final String IMG_PATH = "img_path";

    public static final String TYPE = "type";

    public static final int TYPE_DIY_FUNNY = 3;

    public static final String FUNNY_SOURCE_ID = "funny_source_id";
}
