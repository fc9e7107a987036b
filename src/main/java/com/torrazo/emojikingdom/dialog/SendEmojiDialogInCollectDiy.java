/*
 * Shows one image from a list of URLs in a bottom-styled dialog. The user can swipe sideways to
 * cycle through the list, share the current image to QQ, Qzone, WeChat or WeChat Moments, or open
 * the DIY maker with it. The constructor binds views and clicks through ButterKnife and sends
 * touches on the preview container to a GestureDetector. showAt and the fling listener both write
 * the shared position field and call loadImage, and every action reads imageUrls.get(position), so
 * position must stay a valid index.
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
import com.torrazo.emojikingdom.util.ImageLoader;
import com.torrazo.emojikingdom.util.ShareUtil;
import com.torrazo.emojikingdom.util.UserManager;

import java.util.List;

public class SendEmojiDialogInCollectDiy extends Dialog {

    @BindView(R.id.rlDialogEmoji)
    RelativeLayout rlDialogEmoji;
    @BindView(R.id.ivDialogEmoji)
    ImageView ivDialogEmoji;
    @BindView(R.id.tvToDiy)
    TextView tvToDiy;

    private GestureDetector gestureDetector;

    private Activity activity;
    private List<String> imageUrls;

    /**
     * Index into imageUrls; 0 until showAt sets it, then moved by flings, which wrap around at
     * both ends.
     */
    private int position;

    @OnClick(R.id.ivDialogTopBack)
    void clickTop() {
        dismiss();
    }

    @OnClick(R.id.tvQQ)
    void sharePicToQQ() {
        // The dialog stays open after sharing, so the user can swipe to another image and share
        // again.
        ShareUtil.shareImageToQQ(activity, imageUrls.get(position), false);
        MobclickAgent.onEvent(activity, "emoji2_send_to_qq");
    }

    @OnClick(R.id.tvWechat)
    void sharePicToWechat() {
        ShareUtil.shareImageToWechat(activity, imageUrls.get(position));
        MobclickAgent.onEvent(activity, "emoji2_send_to_wx");
    }

    @OnClick(R.id.tvWechatMoments)
    void sharePicToWechatMoments() {
        ShareUtil.shareImageToPlatform(WechatMoments.NAME, imageUrls.get(position));
        MobclickAgent.onEvent(activity, "emoji2_send_to_wx_m");
    }

    @OnClick(R.id.tvQzone)
    void sharePicToQzone() {
        // Same call as sharePicToQQ except for the true flag, which is all that tells the two
        // targets apart here.
        ShareUtil.shareImageToQQ(activity, imageUrls.get(position), true);
        MobclickAgent.onEvent(activity, "emoji2_send_to_qq_z");
    }

    @OnClick(R.id.rlOuter)
    void clickOutter() {
        dismiss();
    }

    /**
     * Empty on purpose: a clickable panel consumes taps inside it, so they never reach rlOuter,
     * whose handler dismisses the dialog.
     */
    @OnClick(R.id.llDialog)
    void clickDialog() {

    }

    @OnClick(R.id.tvToDiy)
    void toDiy() {
        // Logged-out users get the login prompt instead; in both branches the dialog stays open.
        if (UserManager.isLogin()) {
            Intent intent = new Intent(activity, DiyMakingFromPicActivity.class);
            intent.putExtra(DiyMakingFromPicActivity.IMG_FROM, DiyMakingFromPicActivity.IMG_FROM_EMOJI);
            intent.putExtra(DiyMakingFromPicActivity.IMG_URL_OR_PATH, imageUrls.get(position));
            activity.startActivity(intent);
        } else {
            LoginPromptDialog.show(activity);
        }
    }

    public SendEmojiDialogInCollectDiy(Activity activity, List<String> imageUrls) {
        super(activity, R.style.DialogStyleBottom);
        this.activity = activity;
        this.imageUrls = imageUrls;
        setContentView(R.layout.dialog_send_emoji_collect_diy);
        ButterKnife.bind(this);
        gestureDetector = new GestureDetector(activity, new FlingListener());
        // Returning true claims every touch, ACTION_DOWN included, so the detector receives the
        // whole gesture it needs to recognise a fling.
        rlDialogEmoji.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    class FlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // With zero or one image there is nothing to swipe to, so the default handler answers
            // and the image is left alone.
            if (imageUrls.size() > 1) {
                // A leftward drag of more than 10 pixels advances and wraps from last to first;
                // with 3 images, position 2 becomes 0.
                if (e1.getX() - e2.getX() > 10) {
                    if (position < imageUrls.size() - 1) {
                        position++;
                    } else {
                        position = 0;
                    }
                } else if (e2.getX() - e1.getX() > 10) {
                    if (position > 0) {
                        position--;
                    } else {
                        position = imageUrls.size() - 1;
                    }
                }
                loadImage();
                return false;
            } else {
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        }
    }

    /**
     * 显示dialog
     */
    public void showAt(int position) {
        // Must be a valid index into imageUrls, or get throws IndexOutOfBoundsException; if the
        // dialog is already showing, only the image changes.
        this.position = position;
        loadImage();
        if (!isShowing()) {
            show();
        }
    }

    private void loadImage() {
        // The DIY button stays disabled until Glide delivers the drawable, so a failed load leaves
        // it disabled.
        tvToDiy.setEnabled(false);
        ImageLoader.load(activity, new GlideDrawableImageViewTarget(ivDialogEmoji) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                super.onResourceReady(resource, transition);
                tvToDiy.setEnabled(true);
            }
        }, imageUrls.get(position));
    }
}
