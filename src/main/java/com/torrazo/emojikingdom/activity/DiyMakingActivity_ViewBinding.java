/*
 * Connects DiyMakingActivity's layout to its fields and click handlers. Plain fields are filled
 * with findRequiredViewAsType. Views that need both a field and a handler are found once with
 * findRequiredView and then cast. The six share and navigation views only get a listener. Each of
 * the eleven clickable views is kept in its own field so unbind can detach its listener. unbind
 * nulls the seventeen target fields, then clears every listener, and throws if the bindings were
 * already cleared.
 */
package com.torrazo.emojikingdom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.torrazo.emojidaren.R;

public class DiyMakingActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind. The null is what makes a second unbind throw.
     */
    private DiyMakingActivity target;

    /**
     * One field per setOnClickListener call in the constructor. Adding a click binding means
     * adding a field here, a listener there and a clear in unbind.
     */
    private View viewHeadLeft;
    private View viewHeadRight;
    private View viewChangeRatio;
    private View viewToDiyType;
    private View viewRelease;
    private View viewQQ;
    private View viewQzone;
    private View viewWechat;
    private View viewWechatMoments;
    private View viewBackToLast;
    private View viewBackToDiy;

    @UiThread
    public DiyMakingActivity_ViewBinding(final DiyMakingActivity target, View source) {
        this.target = target;

        View view;
        // Every lookup throws when its id is absent, so the layout must contain all of these views
        // with matching types.
        target.ivDiy = Utils.findRequiredViewAsType(source, R.id.ivDiy, "field 'ivDiy'", ImageView.class);
        target.etDiy = Utils.findRequiredViewAsType(source, R.id.etDiy, "field 'etDiy'", EditText.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_headLeft, "field 'iv_headLeft' and method 'goBack'");
        target.iv_headLeft = Utils.castView(view, R.id.iv_headLeft, "field 'iv_headLeft'", ImageView.class);
        viewHeadLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goBack();
            }
        });
        // The id is tv_head_right while the field is tv_headRight; the quoted text only names the
        // field in error messages.
        view = Utils.findRequiredView(source, R.id.tv_head_right, "field 'tv_headRight' and method 'clickRight'");
        target.tv_headRight = Utils.castView(view, R.id.tv_head_right, "field 'tv_headRight'", TextView.class);
        viewHeadRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRight();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_headTitle, "field 'tvTitle'", TextView.class);
        target.svShare = Utils.findRequiredViewAsType(source, R.id.svShare, "field 'svShare'", ScrollView.class);
        target.rlDiy = Utils.findRequiredViewAsType(source, R.id.rlDiy, "field 'rlDiy'", RelativeLayout.class);
        target.ivTop = Utils.findRequiredViewAsType(source, R.id.ivTop, "field 'ivTop'", ImageView.class);
        // The ratio icon is both a field on the activity and a click target that calls
        // changeRatio.
        view = Utils.findRequiredView(source, R.id.ivChangeRatio, "field 'ivChangeRatio' and method 'changeRatio'");
        target.ivChangeRatio = Utils.castView(view, R.id.ivChangeRatio, "field 'ivChangeRatio'", ImageView.class);
        viewChangeRatio = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeRatio();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlToDiyType, "field 'rlToDiyType' and method 'toDiyGroup'");
        target.rlToDiyType = Utils.castView(view, R.id.rlToDiyType, "field 'rlToDiyType'", RelativeLayout.class);
        viewToDiyType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toDiyGroup();
            }
        });
        target.ivType = Utils.findRequiredViewAsType(source, R.id.ivType, "field 'ivType'", ImageView.class);
        target.tvTypeName = Utils.findRequiredViewAsType(source, R.id.tvTypeName, "field 'tvTypeName'", TextView.class);
        // The cast fails if the layout declares a different class for this id than
        // CommonTabLayout.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", CommonTabLayout.class);
        target.gvFonts = Utils.findRequiredViewAsType(source, R.id.gvFonts, "field 'gvFonts'", GridView.class);
        target.gvTextColor = Utils.findRequiredViewAsType(source, R.id.gvTextColor, "field 'gvTextColor'", GridView.class);
        view = Utils.findRequiredView(source, R.id.tvRelease, "field 'tvRelease' and method 'releasePic'");
        target.tvRelease = Utils.castView(view, R.id.tvRelease, "field 'tvRelease'", TextView.class);
        viewRelease = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.releasePic();
            }
        });
        // The share targets have no field on the activity. Each is found by id only to attach a
        // handler, so its type does not matter.
        view = Utils.findRequiredView(source, R.id.tvQQ, "method 'shareToQQ'");
        viewQQ = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareToQQ();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvQzone, "method 'shareToQzone'");
        viewQzone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareToQzone();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvWechat, "method 'shareToWechatClick'");
        viewWechat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareToWechatClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvWechatMoments, "method 'shareToWechatMoments'");
        viewWechatMoments = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareToWechatMoments();
            }
        });
        // The two navigation buttons call separate handlers, backToLast and backToDiy.
        view = Utils.findRequiredView(source, R.id.tvBackToLast, "method 'backToLast'");
        viewBackToLast = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backToLast();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvBackToDiy, "method 'backToDiy'");
        viewBackToDiy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backToDiy();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiyMakingActivity target = this.target;
        // The target is nulled first, so the guard catches a repeated unbind before anything is
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields does not affect listener removal below, since that goes through
        // the views stored here rather than through the target.
        target.ivDiy = null;
        target.etDiy = null;
        target.rvContent = null;
        target.iv_headLeft = null;
        target.tv_headRight = null;
        target.tvTitle = null;
        target.svShare = null;
        target.rlDiy = null;
        target.ivTop = null;
        target.ivChangeRatio = null;
        target.rlToDiyType = null;
        target.ivType = null;
        target.tvTypeName = null;
        target.tabLayout = null;
        target.gvFonts = null;
        target.gvTextColor = null;
        target.tvRelease = null;

        // Each anonymous listener captures target. Removing it ends the views' reference to the
        // activity, and nulling the stored fields drops this object's references to the views.
        viewHeadLeft.setOnClickListener(null);
        viewHeadLeft = null;
        viewHeadRight.setOnClickListener(null);
        viewHeadRight = null;
        viewChangeRatio.setOnClickListener(null);
        viewChangeRatio = null;
        viewToDiyType.setOnClickListener(null);
        viewToDiyType = null;
        viewRelease.setOnClickListener(null);
        viewRelease = null;
        viewQQ.setOnClickListener(null);
        viewQQ = null;
        viewQzone.setOnClickListener(null);
        viewQzone = null;
        viewWechat.setOnClickListener(null);
        viewWechat = null;
        viewWechatMoments.setOnClickListener(null);
        viewWechatMoments = null;
        viewBackToLast.setOnClickListener(null);
        viewBackToLast = null;
        viewBackToDiy.setOnClickListener(null);
        viewBackToDiy = null;
    }
}
