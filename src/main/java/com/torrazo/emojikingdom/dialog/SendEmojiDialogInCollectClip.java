/*
 * Bottom-styled dialog that shows one image from a caller-supplied list and lets the user share it
 * to QQ, WeChat or WeChat Moments, download it, or open it in DiyMakingFromPicActivity.
 * showImageAt sets the current index and loads that image, and flinging left or right on the image
 * area moves the index with wraparound and reloads. Every action reads images.get(position), so
 * position must stay within the list's bounds. Each share or download click also logs an analytics
 * event through MobclickAgent.
 */
package com.torrazo.emojikingdom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.umeng.analytics.MobclickAgent;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.activity.DiyMakingFromPicActivity;
import com.torrazo.emojikingdom.download.ImageDownloader;
import com.torrazo.emojikingdom.entity.ImageEntity;
import com.torrazo.emojikingdom.util.ImageLoader;
import com.torrazo.emojikingdom.util.ShareUtil;
import com.torrazo.emojikingdom.util.UserManager;

import java.util.List;

public class SendEmojiDialogInCollectClip extends Dialog {

    @BindView(R.id.rlOuter)
    RelativeLayout rlOuter;

    @OnClick(R.id.rlOuter)
    void clickOutter() {// 点背景 消失
        dismiss();
    }

    /**
     * Having its own click handler makes llDialog take taps on the dialog body, so they do not
     * fall through to rlOuter and dismiss the dialog.
     */
    @OnClick(R.id.llDialog)
    void clickDialog() {// 点对话框不处理事件
    }

    @BindView(R.id.rlDialogEmoji)
    RelativeLayout rlDialogEmoji;

    @BindView(R.id.ivDialogEmoji)
    ImageView ivDialogEmoji;

    @BindView(R.id.tvDownloadOnePic)
    TextView tvDownloadOnePic;

    @BindView(R.id.tvToDiy)
    TextView tvToDiy;

    @OnClick(R.id.ivDialogTopBack)
    void clickTop() {// 在顶部dismiss
        dismiss();
    }

    @OnClick(R.id.tvQQ)
    void sharePicToQQ() {// 分享到QQ
        ShareUtil.shareImageToQQ(context, images.get(position).getImgUrl(), false);
        MobclickAgent.onEvent(context, "emoji2_send_to_qq");
    }

    @OnClick(R.id.tvWechat)
    void sharePicToWechat() {// 分享到微信好友
        ShareUtil.shareImageToWechat(context, images.get(position).getImgUrl());
        MobclickAgent.onEvent(context, "emoji2_send_to_wx");
    }

    @OnClick(R.id.tvWechatMoments)
    void sharePicToWechatMoments() {// 分享到微信朋友圈
        ShareUtil.shareImageToPlatform(WechatMoments.NAME, images.get(position).getImgUrl());
        MobclickAgent.onEvent(context, "emoji2_send_to_wx_m");
    }

    @OnClick(R.id.tvDownloadOnePic)
    void downloadOnePic() {//下载
        ImageDownloader.download(context, rlOuter, tvDownloadOnePic, images.get(position).getImgUrl());
        MobclickAgent.onEvent(context, "emoji2_click_download_pic");
    }

    /**
     * Opening the editor requires a logged-in user, otherwise a login prompt is shown; the button
     * stays disabled until the current image has loaded, see refreshImage.
     */
    @OnClick(R.id.tvToDiy)
    void toDiy() {//设计diy
        if (UserManager.isLogin()) {
            Intent intent = new Intent(context, DiyMakingFromPicActivity.class);
            intent.putExtra(DiyMakingFromPicActivity.IMG_FROM, DiyMakingFromPicActivity.IMG_FROM_EMOJI);
            intent.putExtra(DiyMakingFromPicActivity.IMG_URL_OR_PATH, images.get(position).getImgUrl());
            context.startActivity(intent);
        } else {
            LoginPromptDialog.show(context);
        }
    }

    private Activity context;
    private List<ImageEntity> images;
    /**
     * Index into images of the picture on screen; set by showImageAt and moved by flings.
     */
    private int position;// 当前展示position

    public SendEmojiDialogInCollectClip(Activity context, List<ImageEntity> images) {
        super(context, R.style.DialogStyleBottom);
        this.context = context;
        this.images = images;
        setContentView(R.layout.dialog_send_emoji_collect_clip);
        // Binding must come after setContentView so the annotated views exist; gestureDetector is
        // created right after because the touch listener uses it.
        ButterKnife.bind(this);

        gestureDetector = new GestureDetector(context, new ImageSwipeListener());
        // Returning true for every event keeps the whole down, move and up sequence coming to this
        // view, which GestureDetector needs in order to recognise a fling.
        rlDialogEmoji.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * 显示指定position图片
     * @param position
     */
    public void showImageAt(int position) {
        // There is no range check here; an index outside the list makes images.get throw in
        // refreshImage.
        this.position = position;
        refreshImage();
        // Calling again while the dialog is open only swaps the image.
        if (!isShowing()) {
            show();
        }
    }

    /**
     * 刷新界面
     */
    private void refreshImage() {
        // tvToDiy is disabled until Glide reports the drawable ready, so editing cannot start on
        // the previous image; each swipe disables it again.
        tvToDiy.setEnabled(false);
        ImageLoader.load(context, new GlideDrawableImageViewTarget(ivDialogEmoji) {
            @Override
            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(drawable, animation);
                tvToDiy.setEnabled(true);
            }
        }, images.get(position).getImgUrl());
    }

    private GestureDetector gestureDetector;

    class ImageSwipeListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            //左右滑动图片
            if (images.size() > 1) {
                // A horizontal travel of more than 10 pixels sets the direction; smaller travel
                // changes no index but still reloads the same image. With 3 images, a left fling
                // at position 2 wraps to 0, and a right fling at 0 wraps to 2.
                if (e1.getX() - e2.getX() > 10) {//左滑
                    if (position < images.size() - 1) {
                        position++;
                    } else {
                        position = 0;
                    }
                } else if (e2.getX() - e1.getX() > 10) { //右滑
                    if (position > 0) {
                        position--;
                    } else {
                        position = images.size() - 1;
                    }
                }

                refreshImage();
            } else {
                // With zero or one image there is nothing to swipe to, so the default handling
                // applies.
                return super.onFling(e1, e2, velocityX, velocityY);
            }

            return false;
        }

    }

}
