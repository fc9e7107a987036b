/*
 * Holds the filter choice for both 表情地 pages as a pair (type, index) into FILTERS and builds
 * GPUImage filters from it. Tapping a category changes only which row rvTemplate lists
 * (shownType). Tapping a filter commits type and index, resets the seek bar and reports a new
 * filter through the listener; dragging the seek bar reports one too. saveAndSend reads the same
 * pair and seek bar, so what is saved matches the last filter shown. Everything runs on the main
 * thread except the drawing and file writing in saveAndSend.
 */
package com.torrazo.emojikingdom.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.adapter.DiyTypeAdapter;
import com.torrazo.emojikingdom.config.StoragePaths;
import com.torrazo.emojikingdom.dialog.LoadingDialogManager;
import com.torrazo.emojikingdom.entity.DiyTypeEntity;
import com.torrazo.emojikingdom.util.ActionLogger;
import com.torrazo.emojikingdom.util.FileUtils;
import com.torrazo.emojikingdom.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;

/**
 * 表情地两个界面共用的滤镜：rvType 是滤镜分类，rvTemplate 是当前分类的滤镜，rlSb 里的 SeekBar 调节
 * 有强度的滤镜。保存时按所选滤镜离屏绘制图片，存为 JPEG 后进入发送界面。
 */
class FilterPanel {

    /**
     * Receives a new filter object every time the choice or the strength changes; both pages set
     * it on their preview.
     */
    interface OnFilterChangedListener {
        void onFilterChanged(GPUImageFilter filter);
    }

    /**
     * TYPES[i] names the category whose filters are FILTERS[i], and index counts into that row: 黑白
     * is type 0, index 1, and 饱和度 is type 1, index 2.
     */
    private static final String[] TYPES = {"滤镜", "调节"};
    private static final String[][] FILTERS = {{"原图", "黑白", "怀旧", "素描", "卡通"}, {"亮度", "对比度", "饱和度"}};

    private final List<DiyTypeEntity> typeList = new ArrayList<>();
    private final List<DiyTypeEntity> filterList = new ArrayList<>();
    private final DiyTypeAdapter typeAdapter = new DiyTypeAdapter(typeList);
    private final DiyTypeAdapter filterAdapter = new DiyTypeAdapter(filterList);
    private final SeekBar seekbar;
    private final View rlSb;
    private final OnFilterChangedListener listener;
    /**
     * The type listed in rvTemplate, and the type and index of the filter in use (0, 0 = 原图).
     */
    private int shownType;
    private int type;
    private int index;

    FilterPanel(Context context, RecyclerView rvType, RecyclerView rvTemplate, SeekBar seekbar, View rlSb,
                final OnFilterChangedListener listener) {
        this.seekbar = seekbar;
        this.rlSb = rlSb;
        this.listener = listener;
        for (String name : TYPES) {
            DiyTypeEntity entity = new DiyTypeEntity();
            entity.setName(name);
            typeList.add(entity);
        }
        rvType.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvType.setAdapter(typeAdapter);
        typeAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a category only lists its filters; the filter in use stays until a
                // filter is tapped.
                showType(position);
            }
        });
        rvTemplate.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvTemplate.setAdapter(filterAdapter);
        filterAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The committed type is the row on screen, so a filter tapped after switching
                // categories belongs to that row.
                type = shownType;
                index = position;
                // 每换一个滤镜，强度回到中间（默认强度）
                FilterPanel.this.seekbar.setProgress(50);
                // The seek bar appears for every 调节 filter and for 怀旧 (index 2), which are the
                // filters whose create uses strength.
                FilterPanel.this.rlSb.setVisibility(type == 1 || index == 2 ? View.VISIBLE : View.GONE);
                // refresh marks the new choice before the listener gets the filter.
                refresh();
                listener.onFilterChanged(create());
            }
        });
        seekbar.setMax(100);
        seekbar.setProgress(50);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags rebuild the filter; the setProgress(50) in the tap handler is
                // not from the user, and that handler reports the filter itself.
                if (fromUser) {
                    listener.onFilterChanged(create());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Starts with the 滤镜 row listed and 原图 (0, 0) marked.
        showType(0);
    }

    private void showType(int position) {
        shownType = position;
        filterList.clear();
        // The lists are refilled in place so the adapters keep pointing at the same objects.
        for (String name : FILTERS[position]) {
            DiyTypeEntity entity = new DiyTypeEntity();
            entity.setName(name);
            filterList.add(entity);
        }
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < typeList.size(); i++) {
            typeList.get(i).setChoosed(i == shownType);
        }
        for (int i = 0; i < filterList.size(); i++) {
            // A filter is marked only while its own category is shown, so after switching rows
            // nothing in the other row is marked.
            filterList.get(i).setChoosed(shownType == type && i == index);
        }
        typeAdapter.notifyDataSetChanged();
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * A new filter for the current choice. The seek bar gives the strength, 0 to 2, with 1 (the
     * filter's default) in the middle.
     */
    GPUImageFilter create() {
        // Progress from 0 to 100 maps to 0 to 2: 50 gives 1.0, 75 gives 1.5 and 0 gives 0.
        float strength = seekbar.getProgress() / 50f;
        if (type == 1) {
            switch (index) {
                case 0:
                    // Brightness is shifted down by one, so the middle of the bar gives 0 and the
                    // range is -1 to 1.
                    return new GPUImageBrightnessFilter(strength - 1);
                case 1:
                    return new GPUImageContrastFilter(strength);
                default:
                    return new GPUImageSaturationFilter(strength);
            }
        }
        switch (index) {
            case 1:
                return new GPUImageGrayscaleFilter();
            case 2:
                return new GPUImageSepiaToneFilter(strength);
            case 3:
                return new GPUImageSketchFilter();
            case 4:
                return new GPUImageToonFilter();
            // Index 0 (原图) and any unmatched index give the plain GPUImageFilter, which leaves the
            // image as it is.
            default:
                return new GPUImageFilter();
        }
    }

    /**
     * Saves picture with the chosen filter as a JPEG and opens the send screen for result 8. The
     * filter is drawn off screen by GPUImage; 原图 is saved as it is.
     */
    void saveAndSend(final Activity activity, final Bitmap picture, final String event) {
        // 原图 needs no GPU pass, so the original bitmap goes straight to the file.
        final GPUImage gpuImage = type == 0 && index == 0 ? null : new GPUImage(activity);
        if (gpuImage != null) {
            // The filter is built here on the calling thread from the current seek bar, before the
            // background task starts.
            gpuImage.setFilter(create());
        }
        // The name is looked up before the task starts, so the logged name is the one for the
        // filter actually used.
        final String filterName = FILTERS[type][index];
        LoadingDialogManager.getInstance().show(activity);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                Bitmap result = gpuImage == null ? picture : gpuImage.getBitmapWithFilterApplied(picture);
                // A name based on the current time gives each save its own file in tempDir.
                String path = StoragePaths.tempDir + System.currentTimeMillis() + ".jpeg";
                // Returning null marks a failed save; onPostExecute turns it into a toast.
                return FileUtils.saveBitmap(result, path) ? path : null;
            }

            @Override
            protected void onPostExecute(String path) {
                LoadingDialogManager.getInstance().dismiss();
                if (path == null) {
                    ToastUtil.show(activity, R.string.save_error);
                    return;
                }
                // The event is logged with the filter name only after the file was written.
                ActionLogger.log(event, filterName);
                Intent intent = new Intent(activity, DiySendAndSaveActivity.class);
                intent.putExtra(DiySendAndSaveActivity.IMG_PATH, path);
                intent.putExtra(DiySendAndSaveActivity.TYPE, DiySendAndSaveActivity.TYPE_BIAOQINGDI);
                // Request code 8 is the one both pages check in onActivityResult to finish when
                // the send screen returns RESULT_OK.
                activity.startActivityForResult(intent, 8);
            }
        }.execute();
    }
}
