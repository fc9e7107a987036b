/*
 * Shows a live camera preview through GPUImage with the FilterPanel's current filter, and turns a
 * shot into a saved, filtered JPEG through FilterPanel.saveAndSend. The camera is opened in
 * onResume and released in onPause, so it is held only while the page is in front. cameraId and
 * cameraInfo are shared by the preview setup and the shutter callback, so a shot is rotated and
 * mirrored the same way as the preview. A gallery pick goes on to BiaoqingdiActivity instead, and
 * a 完成 from the send screen closes this page.
 */
package com.torrazo.emojikingdom.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.config.AppPrefs;
import com.torrazo.emojikingdom.config.StatEvents;
import com.torrazo.emojikingdom.util.ToastUtil;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * 表情地动态表情拍摄：相机画面经 GPUImage 加上所选滤镜显示，拍照后按滤镜保存并进入发送界面；
 * 也可从相册选一张图片，到 BiaoqingdiActivity 加滤镜
 */
public class BiaoqingdiCameraActivity extends BaseActivity {

    @BindView(R.id.svContent)
    GLSurfaceView mSurfaceView;
    @BindView(R.id.sb)
    SeekBar seekbar;
    @BindView(R.id.camera_shutter)
    ImageView ivCamera;
    @BindView(R.id.gpuimageview)
    GPUImageView gpuimageview;
    @BindView(R.id.rvType)
    RecyclerView rvType;
    @BindView(R.id.rvTemplate)
    RecyclerView rvTemplate;
    @BindView(R.id.rlSb)
    RelativeLayout rlSb;
    @BindView(R.id.iv_choose_pic)
    ImageView ivChoosePic;

    private GPUImage gpuImage;
    private FilterPanel filterPanel;
    private Camera camera;
    private int cameraId;
    /**
     * openCamera fills this for the current cameraId; takePic reads it again when the picture
     * arrives.
     */
    private Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biaoqingdi_camera);
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.tv_headTitle)).setText("表情地");

        gpuImage = new GPUImage(this);
        // Binding the surface here is what lets filters set by the panel show on the live preview.
        gpuImage.setGLSurfaceView(mSurfaceView);
        filterPanel = new FilterPanel(this, rvType, rvTemplate, seekbar, rlSb, new FilterPanel.OnFilterChangedListener() {
            @Override
            public void onFilterChanged(GPUImageFilter filter) {
                gpuImage.setFilter(filter);
            }
        });
        if (AppPrefs.popFirstGoToBiaoqingdi()) {
            ToastUtil.show(this, "选一个滤镜，拖动滑块调节效果");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opening on every resume pairs with the release in onPause, and it uses the cameraId
        // chosen last.
        openCamera();
    }

    @Override
    protected void onPause() {
        // The camera is given up before the page leaves the screen; onResume opens it again with
        // the same cameraId.
        releaseCamera();
        super.onPause();
    }

    private void openCamera() {
        camera = Camera.open(cameraId);
        Camera.getCameraInfo(cameraId, cameraInfo);
        // 竖屏：画面按镜头的安装角度转正，前置镜头左右翻转成镜像
        gpuImage.setUpCamera(camera, cameraInfo.orientation,
                cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT, false);
    }

    private void releaseCamera() {
        if (camera != null) {
            // Clearing the preview callback before release stops frames from being delivered for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.release();
            // Setting the field to null keeps a later releaseCamera call from releasing the same
            // camera a second time.
            camera = null;
        }
    }

    @OnClick(R.id.ivChangeCamera)
    void switchCamera() {
        releaseCamera();
        // The id cycles through every camera: with 2 cameras, 0 becomes 1 and 1 becomes 0.
        cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
        openCamera();
    }

    @OnClick(R.id.camera_shutter)
    void takePic() {
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                // The shot is decoded as the sensor took it; the matrix below turns it the same
                // way as the preview.
                Bitmap shot = BitmapFactory.decodeByteArray(data, 0, data.length);
                // 与预览一致：转正，前置镜头做镜像
                Matrix matrix = new Matrix();
                matrix.postRotate(cameraInfo.orientation);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    // Scaling after the rotation flips left and right on the upright image, which
                    // matches the mirrored front preview.
                    matrix.postScale(-1, 1);
                }
                // createBitmap with a matrix gives a new bitmap of the rotated size, so at
                // orientation 90 a 4000x3000 shot becomes 3000x4000.
                Bitmap picture = Bitmap.createBitmap(shot, 0, 0, shot.getWidth(), shot.getHeight(), matrix, true);
                filterPanel.saveAndSend(BiaoqingdiCameraActivity.this, picture, StatEvents.faceChangeSave);
            }
        });
    }

    @OnClick(R.id.iv_choose_pic)
    void choosePic() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 1459);
    }

    @OnClick(R.id.iv_headLeft)
    void back() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1459) {
                // The picked image is passed on by its Uri; BiaoqingdiActivity decodes it, and
                // this page stays underneath.
                startActivity(new Intent(this, BiaoqingdiActivity.class).setData(data.getData()));
            } else if (requestCode == 8) {
                finish();
            }
        }
    }
}
