/*
 * Shows a gallery picture, given as the intent's data Uri, in a GPUImageView and lets FilterPanel
 * change the filter on it. The panel's listener swaps the view's filter on every choice. The
 * complete button hands the unfiltered bitmap to FilterPanel.saveAndSend, which applies the chosen
 * filter itself and opens the send screen for result 8. Picking another picture replaces the
 * bitmap in place.
 */
package com.torrazo.emojikingdom.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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

import java.io.FileNotFoundException;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * 表情地：给相册里选的图片（intent 的 data）加滤镜，完成后保存并进入发送界面
 */
public class BiaoqingdiActivity extends BaseActivity {

    @BindView(R.id.ivShow)
    GPUImageView ivShow;
    @BindView(R.id.sb)
    SeekBar seekbar;
    @BindView(R.id.ivComplete)
    ImageView ivComplete;
    @BindView(R.id.rvType)
    RecyclerView rvType;
    @BindView(R.id.rvTemplate)
    RecyclerView rvTemplate;
    @BindView(R.id.rlSb)
    RelativeLayout rlSb;

    private FilterPanel filterPanel;
    /**
     * The decoded original without any filter; saveAndSend applies the current filter to it when
     * saving.
     */
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biaoqingdi);
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.tv_headTitle)).setText("表情地");

        filterPanel = new FilterPanel(this, rvType, rvTemplate, seekbar, rlSb, new FilterPanel.OnFilterChangedListener() {
            @Override
            public void onFilterChanged(GPUImageFilter filter) {
                ivShow.setFilter(filter);
            }
        });
        showPicture(getIntent().getData());
        // The hint toast appears only when AppPrefs.popFirstGoToBiaoqingdiPic returns true.
        if (AppPrefs.popFirstGoToBiaoqingdiPic()) {
            ToastUtil.show(this, "选一个滤镜，点右上角完成保存");
        }
    }

    private void showPicture(Uri uri) {
        try {
            // If the Uri cannot be opened, picture and the shown image stay as they were.
            picture = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
            ivShow.setImage(picture);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ivComplete)
    void save() {
        filterPanel.saveAndSend(this, picture, StatEvents.faceStickerSave);
    }

    @OnClick(R.id.iv_headLeft)
    void back() {
        finish();
    }

    @OnClick(R.id.iv_choose_pic)
    void choosePic() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // onActivityResult matches request code 1459 and loads the chosen image.
        startActivityForResult(intent, 1459);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 1459 is the gallery pick; 8 is the send screen that FilterPanel opens, and its
            // RESULT_OK (the 完成 button) closes this editor too. Cancelled results change nothing.
            if (requestCode == 1459) {
                showPicture(data.getData());
            } else if (requestCode == 8) {
                finish();
            }
        }
    }
}
