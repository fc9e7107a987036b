/*
 * Connects the clip edit screen's fields to views found in the given source view and routes clicks
 * to its handlers: back, header-right to pinToTop, delete, and both select-all views to
 * allSelecetClick. Each clickable view is kept in its own field so that unbind can detach its
 * listener. unbind also nulls the target's view fields and can run only once.
 */
package com.torrazo.emojikingdom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrazo.emojidaren.R;

public class CollectClipEditActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the bindings as already
     * cleared.
     */
    private CollectClipEditActivity target;

    /**
     * Each of these holds one clickable view so that unbind can remove its listener.
     */
    private View view2131296496;
    private View view2131296830;
    private View view2131296761;
    private View view2131296816;
    private View view2131296488;

    @UiThread
    public CollectClipEditActivity_ViewBinding(final CollectClipEditActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType looks up the id in source and casts the view. The description
        // string names the field in the error raised if the view is absent.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tv_headTitle = Utils.findRequiredViewAsType(source, R.id.tv_headTitle, "field 'tv_headTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_headLeft, "field 'iv_headLeft' and method 'backClick'");
        target.iv_headLeft = Utils.castView(view, R.id.iv_headLeft, "field 'iv_headLeft'", ImageView.class);
        view2131296496 = view;
        // DebouncingOnClickListener passes only the first click of a quick burst to doClick, so a
        // rapid double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_head_right, "field 'tv_head_right' and method 'pinToTop'");
        target.tv_head_right = Utils.castView(view, R.id.tv_head_right, "field 'tv_head_right'", TextView.class);
        view2131296830 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pinToTop();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'deleteClick'");
        target.tvDelete = Utils.castView(view, R.id.tvDelete, "field 'tvDelete'", TextView.class);
        view2131296761 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteClick();
            }
        });
        target.tv_selectNum = Utils.findRequiredViewAsType(source, R.id.tv_selectNum, "field 'tv_selectNum'", TextView.class);
        // tv_allSelect and iv_allSelect both route to allSelecetClick, so the text and the icon
        // act as one control.
        view = Utils.findRequiredView(source, R.id.tv_allSelect, "field 'tv_allSelect' and method 'allSelecetClick'");
        target.tv_allSelect = Utils.castView(view, R.id.tv_allSelect, "field 'tv_allSelect'", TextView.class);
        view2131296816 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.allSelecetClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_allSelect, "field 'iv_allSelect' and method 'allSelecetClick'");
        target.iv_allSelect = Utils.castView(view, R.id.iv_allSelect, "field 'iv_allSelect'", ImageView.class);
        view2131296488 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.allSelecetClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectClipEditActivity target = this.target;
        // A second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tv_headTitle = null;
        target.iv_headLeft = null;
        target.tv_head_right = null;
        target.tvDelete = null;
        target.tv_selectNum = null;
        target.tv_allSelect = null;
        target.iv_allSelect = null;

        // Listeners are removed before the fields are dropped, so the views no longer hold click
        // handlers that reference the activity.
        view2131296496.setOnClickListener(null);
        view2131296496 = null;
        view2131296830.setOnClickListener(null);
        view2131296830 = null;
        view2131296761.setOnClickListener(null);
        view2131296761 = null;
        view2131296816.setOnClickListener(null);
        view2131296816 = null;
        view2131296488.setOnClickListener(null);
        view2131296488 = null;
    }
}
