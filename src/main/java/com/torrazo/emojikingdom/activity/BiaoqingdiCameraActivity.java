package com.torrazo.emojikingdom.activity;

import android.opengl.GLSurfaceView;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.torrazo.emojikingdom.base.BaseActivity;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class BiaoqingdiCameraActivity extends BaseActivity {

    GLSurfaceView mSurfaceView;
    SeekBar seekbar;
    ImageView ivCamera;
    GPUImageView gpuimageview;
    RecyclerView rvType;
    RecyclerView rvTemplate;
    RelativeLayout rlSb;
    ImageView ivChoosePic;

    void takePic() {
    }

    void choosePic() {
    }

    void back() {
    }

    void switchCamera() {
    }
}
