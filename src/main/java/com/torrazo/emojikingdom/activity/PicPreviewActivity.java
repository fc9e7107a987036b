/*
 * Full-screen pager over the static imgs list, which a caller fills before starting this screen;
 * it opens at the position given in the intent. The page counter and currentPosition follow the
 * selected page, share and download act on the image at currentPosition after a storage permission
 * check, and a tap on a photo closes the screen. With the diy-wall flag the counter is hidden, and
 * a button chosen by the first image's source type leads to the screen that makes that kind of
 * image. Permission results come back through onPermissionsGranted, keyed by request codes 66, 68
 * and 70.
 */
package com.torrazo.emojikingdom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.adapter.BGAPhotoPageAdapter;
import cn.bingoogolapple.photopicker.widget.BGAHackyViewPager;

import com.umeng.analytics.MobclickAgent;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.db.DownloadClipDao;
import com.torrazo.emojikingdom.dialog.SendEmojiDialogInPosts;
import com.torrazo.emojikingdom.entity.DownloadClipEntity;
import com.torrazo.emojikingdom.entity.ImageEntity;
import com.torrazo.emojikingdom.permission.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PicPreviewActivity extends BaseActivity {
    //图片预览页面，预览的一组图片保存在此
    public static List<ImageEntity> imgs;

    /**
     * Intent extra: index of the first page shown; defaults to 0.
     */
    public static final String CURRENT_POSITION = "current_position";
    /**
     * Intent extra: boolean, default false, that turns on the diy-wall layout.
     */
    public static final String IS_DIY_WALL = "is_diy_wall";


    @BindView(R.id.hvp_photo_preview_content)
    BGAHackyViewPager vpSlide;
    private BGAPhotoPageAdapter pagerAdapter;
    public List<ImageView> views;
    @BindView(R.id.rlOuter)
    RelativeLayout rlOuter;
    @BindView(R.id.ivDownload)
    ImageView ivDownload;
    @BindView(R.id.tvPicNun)
    TextView tvPicNun;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.tvToUse)
    TextView tvToUse;

    /**
     * Index into imgs of the page on screen; the counter, sharing and saving all use it.
     */
    private int currentPosition;
    /**
     * Taken from the first image only, and only when diyWall is set.
     */
    private int sourceType;
    private String sourceId;
    private boolean diyWall;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_preview);
        ButterKnife.bind(this);
        initPreview();
    }

    void initPreview() {
        currentPosition = getIntent().getIntExtra(CURRENT_POSITION, 0);
        diyWall = getIntent().getBooleanExtra(IS_DIY_WALL, false);
        // A null or empty imgs leaves the pager without an adapter and the counter at its layout
        // text.
        if (null != imgs && imgs.size() > 0) {
            // Starts as 1/N; a non-zero start position changes it when setCurrentItem below fires
            // onPageSelected, so position 2 of 5 shows 3/5.
            tvPicNun.setText("1" + "/" + imgs.size());
            views = new ArrayList<>();
            ArrayList<String> imgUrls = new ArrayList<>();
            for (int i = 0; i < imgs.size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                views.add(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                imgUrls.add(imgs.get(i).getImgUrl());
            }
            // The adapter gets only the URL list; a tap anywhere on a photo closes the preview.
            pagerAdapter = new BGAPhotoPageAdapter(this, new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            }, imgUrls);

            vpSlide.setAdapter(pagerAdapter);
            // Attached before setCurrentItem, so the initial jump also updates the counter and
            // currentPosition.
            vpSlide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    tvPicNun.setText((position + 1) + "/" + imgs.size());
                    currentPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            vpSlide.setCurrentItem(currentPosition);
            if (diyWall) {
                tvPicNun.setVisibility(View.INVISIBLE);
                sourceType = imgs.get(0).getImgSourceType();
                sourceId = imgs.get(0).getImgSourceId();
                // The button shows for type 2 and TYPE_DIY_FUNNY only with a source id, and for
                // TYPE_BIAOQINGDI, 5 and TYPE_QR_CODE always; toUse repeats these tests to choose
                // where it goes.
                if (((sourceType == 2 || sourceType == DiySendAndSaveActivity.TYPE_DIY_FUNNY) && !TextUtils.isEmpty(sourceId))
                        || sourceType == DiySendAndSaveActivity.TYPE_BIAOQINGDI || sourceType == 5
                        || sourceType == DiySendAndSaveActivity.TYPE_QR_CODE) {
                    tvToUse.setVisibility(View.VISIBLE);
                    // Only these three types change the label; for the other two the layout's text
                    // stays.
                    if (sourceType == DiySendAndSaveActivity.TYPE_BIAOQINGDI || sourceType == 5
                            || sourceType == DiySendAndSaveActivity.TYPE_QR_CODE)
                        tvToUse.setText("我也要制作");
                } else {
                    tvToUse.setVisibility(View.INVISIBLE);
                }
            } else {
                tvPicNun.setVisibility(View.VISIBLE);
                tvToUse.setVisibility(View.INVISIBLE);
            }
        }
    }

    @OnClick(R.id.ivShare)
    void sharePic() {
        // Request code 68: if the check returns false, sharing runs later from
        // onPermissionsGranted.
        if (PermissionUtil.checkPermission(PicPreviewActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE", 68)) {
            shareCurrentPic();
        }
    }

    void shareCurrentPic() {
        // After process death imgs is null again and the pager empty: there is nothing to share.
        if (null == imgs || imgs.size() == 0) return;
        new SendEmojiDialogInPosts(this, imgs.get(currentPosition).getImgUrl()).show();
    }

    @OnClick(R.id.ivDownload)
    void downloadPic() {
        if (PermissionUtil.checkPermission(PicPreviewActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE", 66)) {
            saveCurrentPic();
        }
    }

    @OnClick(R.id.tvToUse)
    void toUse() {
        // Type 2 and TYPE_DIY_FUNNY reopen their maker with the source id; the other types open a
        // fresh maker screen.
        if (sourceType == 2 && !TextUtils.isEmpty(sourceId)) {
            Intent intent = new Intent(this, DiyMakingActivity.class);
            intent.putExtra("emoji_id", sourceId);
            startActivity(intent);
        } else if (sourceType == DiySendAndSaveActivity.TYPE_DIY_FUNNY && !TextUtils.isEmpty(sourceId)) {
            Intent intent = new Intent(this, FunnyMakingActivity.class);
            intent.putExtra("funny_id", sourceId);
            startActivity(intent);
        } else if (DiySendAndSaveActivity.TYPE_BIAOQINGDI == sourceType) {
            // The camera screen needs both permissions; code 70 opens it from onPermissionsGranted
            // once they are granted.
            if (PermissionUtil.checkPermissions(PicPreviewActivity.this, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, 70)) {
                startActivity(new Intent(PicPreviewActivity.this, BiaoqingdiCameraActivity.class));
            }
        } else if (5 == sourceType) {
            Intent intent = new Intent(this, DiyMakingActivity.class);
            intent.putExtra("diy_type", ImageEntity.TYPE_DIY_TEXT_WHITE);
            startActivity(intent);
        } else if (DiySendAndSaveActivity.TYPE_QR_CODE == sourceType) {
            startActivity(new Intent(this, QRCodeEmojiActivity.class));
        }
    }

    //保存当前图片
    void saveCurrentPic() {
        // Without images there is no current one to save.
        if (null == imgs || imgs.size() == 0) return;
        DownloadClipEntity downloadClipEntity = new DownloadClipEntity();
        downloadClipEntity.setIcon(imgs.get(currentPosition).getImgUrl());
        downloadClipEntity.setImg_id(imgs.get(currentPosition).getId());
        downloadClipEntity.setImg_type(imgs.get(currentPosition).getType());
        // The record is stored before the file download starts, and the analytics event follows
        // the download call.
        new DownloadClipDao(PicPreviewActivity.this).save(downloadClipEntity);
        com.torrazo.emojikingdom.download.ImageDownloader.download(PicPreviewActivity.this, rlOuter, ivDownload, imgs.get(currentPosition).getImgUrl());
        MobclickAgent.onEvent(PicPreviewActivity.this, "emoji2_download_article_pic");
    }

    @Override
    protected void onPermissionsGranted(int requestCode, String[] perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Each code repeats the action whose permission check returned false: 66 saves, 68 shares,
        // 70 opens the camera screen.
        if (requestCode == 66) {
            saveCurrentPic();
        } else if (requestCode == 68) { // 分享
            shareCurrentPic();
        } else if (requestCode == 70) {
            startActivity(new Intent(PicPreviewActivity.this, BiaoqingdiCameraActivity.class));
        }
    }
}
