/*
 * Assigns DiyEmojiActivity's title, refresh layout and list fields from source, and makes the
 * header's left icon call goBack. unbind clears the three fields, detaches that listener and
 * throws if it is called a second time. The icon is kept only in viewHeadLeft because the activity
 * has no field for it.
 */
package com.torrazo.emojikingdom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrazo.emojidaren.R;

public class DiyEmojiActivity_ViewBinding implements Unbinder {
    private DiyEmojiActivity target;

    private View viewHeadLeft;

    @UiThread
    public DiyEmojiActivity_ViewBinding(final DiyEmojiActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_headTitle, "field 'tvTitle'", TextView.class);
        target.srlOuter = Utils.findRequiredViewAsType(source, R.id.srlOuter, "field 'srlOuter'", SwipeRefreshLayout.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
        // Looked up without a cast because the view only needs a listener.
        view = Utils.findRequiredView(source, R.id.iv_headLeft, "method 'goBack'");
        viewHeadLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiyEmojiActivity target = this.target;
        // The target is nulled before the fields are cleared, so a repeat call stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.srlOuter = null;
        target.rvContent = null;

        viewHeadLeft.setOnClickListener(null);
        viewHeadLeft = null;
    }
}
