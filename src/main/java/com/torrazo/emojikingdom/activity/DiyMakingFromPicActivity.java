/*
 * Reuses the DiyMakingActivity editor for any picture by copying the IMG_URL_OR_PATH extra into
 * EMOJI_URL before the editor's onCreate reads it.
 */
package com.torrazo.emojikingdom.activity;

import android.os.Bundle;

/**
 * 用任意图片DIY：同一个编辑器，图片来自 IMG_URL_OR_PATH（网址或本地路径）
 */
public class DiyMakingFromPicActivity extends DiyMakingActivity {

    /**
     * Declared for callers; this class itself reads only IMG_URL_OR_PATH.
     */
    public static final String IMG_FROM = "img_from";

    public static final String IMG_FROM_EMOJI = "img_from_emoji";

    public static final String IMG_URL_OR_PATH = "img_url_or_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The editor reads its picture from EMOJI_URL; a local path loads the same way.
        getIntent().putExtra(EMOJI_URL, getIntent().getStringExtra(IMG_URL_OR_PATH));
        super.onCreate(savedInstanceState);
    }
}
