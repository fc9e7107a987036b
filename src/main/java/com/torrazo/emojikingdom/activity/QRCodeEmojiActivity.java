package com.torrazo.emojikingdom.activity;

import com.torrazo.emojikingdom.base.BaseActivity;

public class QRCodeEmojiActivity extends BaseActivity {
}
