/*
 * Connects a PicPreviewActivity to its inflated layout by filling six of its view fields, and
 * sends clicks on three of those views to the activity's toUse, downloadPic and sharePic methods.
 * The constructor runs on the UI thread with source as the root of the inflated layout. A missing
 * id or a view of the wrong class makes a required lookup throw. Each listener is a ButterKnife
 * DebouncingOnClickListener, which ignores a repeat click that arrives before the first one is
 * handled. unbind reverses all of this and works only once.
 */
package com.torrazo.emojikingdom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.photopicker.widget.BGAHackyViewPager;

import com.torrazo.emojidaren.R;

public class PicPreviewActivity_ViewBinding implements Unbinder {
    private PicPreviewActivity target;
    /**
     * These hold the three clickable views only so that unbind can detach their listeners after
     * the activity's fields have been cleared.
     */
    private View viewToUse;
    private View viewDownload;
    private View viewShare;

    @UiThread
    public PicPreviewActivity_ViewBinding(final PicPreviewActivity target, View source) {
        this.target = target;

        View view;
        target.rlOuter = Utils.findRequiredViewAsType(source, R.id.rlOuter, "field 'rlOuter'", RelativeLayout.class);
        target.vpSlide = Utils.findRequiredViewAsType(source, R.id.hvp_photo_preview_content, "field 'vpSlide'", BGAHackyViewPager.class);
        target.tvPicNun = Utils.findRequiredViewAsType(source, R.id.tvPicNun, "field 'tvPicNun'", TextView.class);
        // The lookup and the cast are split because the same view both fills a field and gets a
        // listener. The description string names both uses so that a failed lookup reports each of
        // them.
        view = Utils.findRequiredView(source, R.id.tvToUse, "field 'tvToUse' and method 'toUse'");
        target.tvToUse = Utils.castView(view, R.id.tvToUse, "field 'tvToUse'", TextView.class);
        viewToUse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toUse();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivDownload, "field 'ivDownload' and method 'downloadPic'");
        target.ivDownload = Utils.castView(view, R.id.ivDownload, "field 'ivDownload'", ImageView.class);
        viewDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.downloadPic();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'sharePic'");
        target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sharePic();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PicPreviewActivity target = this.target;
        // Nulling target before anything else is cleared makes a second unbind throw, instead of
        // calling setOnClickListener on the view fields it has already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlOuter = null;
        target.vpSlide = null;
        target.tvPicNun = null;
        target.tvToUse = null;
        target.ivDownload = null;
        target.ivShare = null;

        // Removing the listeners stops the views from keeping the activity reachable through the
        // anonymous listener classes, which capture target.
        viewToUse.setOnClickListener(null);
        viewToUse = null;
        viewDownload.setOnClickListener(null);
        viewDownload = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
    }
}
