/*
 * Shows the about page: a version line built from the about_version format and the installed
 * version name from AppUtils, a back arrow that closes the page, and a feedback row that opens
 * FeedBackActivity on top of it.
 */
package com.torrazo.emojikingdom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.util.AppUtils;

/**
 * The app's name and version, and the way to the feedback form.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, because every findViewById below looks up views in it.
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.tv_headTitle)).setText(R.string.about_us);
        ((TextView) findViewById(R.id.tvVersion)).setText(getString(R.string.about_version, AppUtils.getVersionName(this)));
        findViewById(R.id.iv_headLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.llFeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutUsActivity.this, FeedBackActivity.class));
            }
        });
    }
}
