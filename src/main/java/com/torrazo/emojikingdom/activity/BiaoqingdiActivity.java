package com.torrazo.emojikingdom.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.torrazo.emojikingdom.base.BaseActivity;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class BiaoqingdiActivity extends BaseActivity {

    GPUImageView ivShow;
    SeekBar seekbar;
    ImageView ivComplete;
    RecyclerView rvType;
    RecyclerView rvTemplate;
    RelativeLayout rlSb;

    void save() {
    }

    void back() {
    }

    void choosePic() {
    }
}
