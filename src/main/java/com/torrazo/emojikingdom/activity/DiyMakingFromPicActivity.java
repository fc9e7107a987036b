package com.torrazo.emojikingdom.activity;

public class DiyMakingFromPicActivity extends DiyMakingActivity {

    public static final String IMG_FROM = "img_from";

    public static final String IMG_FROM_EMOJI = "img_from_emoji";

    public static final String IMG_URL_OR_PATH = "img_url_or_path";
}
