/*
 * Connects PostsDetailActivity to its inflated layout by filling eight of its view fields, and
 * attaches debounced click listeners that call clickRinght, reply and back. The constructor runs
 * on the UI thread with source as the layout root. Each required lookup throws if its id is
 * missing or the view has the wrong class, so the layout must contain every id used here. unbind
 * clears the fields and listeners in one pass and throws on a second call.
 */
package com.torrazo.emojikingdom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrazo.emojidaren.R;

public class PostsDetailActivity_ViewBinding implements Unbinder {
    private PostsDetailActivity target;

    /**
     * These three clickable views are kept so that unbind can detach their listeners. The back
     * view has no activity field, so this is the only reference to it.
     */
    private View viewTitleRight;
    private View viewSend;
    private View viewBack;

    @UiThread
    public PostsDetailActivity_ViewBinding(final PostsDetailActivity target, View source) {
        this.target = target;

        View view;
        target.tv_headTitle = Utils.findRequiredViewAsType(source, R.id.tv_headTitle, "field 'tv_headTitle'", TextView.class);
        target.tv_head_right = Utils.findRequiredViewAsType(source, R.id.tv_head_right, "field 'tv_head_right'", TextView.class);
        // The header's right icon both fills ivTitleRight and gets a listener for clickRinght, so
        // it is looked up once and then cast. tv_head_right, found just above, is a separate view
        // with no listener.
        view = Utils.findRequiredView(source, R.id.iv_headRight, "field 'ivTitleRight' and method 'clickRinght'");
        target.ivTitleRight = Utils.castView(view, R.id.iv_headRight, "field 'ivTitleRight'", ImageView.class);
        viewTitleRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRinght();
            }
        });
        // Lookups run in the order the activity uses them, but the order does not matter. Each one
        // depends only on source, not on earlier lookups.
        target.srlOuter = Utils.findRequiredViewAsType(source, R.id.srlOuter, "field 'srlOuter'", SwipeRefreshLayout.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
        target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'reply'");
        target.tvSend = Utils.castView(view, R.id.tvSend, "field 'tvSend'", TextView.class);
        viewSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reply();
            }
        });
        target.rlReply = Utils.findRequiredViewAsType(source, R.id.rlReply, "field 'rlReply'", RelativeLayout.class);
        // The back control is found only to attach a listener. The activity gets no field for it.
        view = Utils.findRequiredView(source, R.id.iv_headLeft, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Taking target into a local and nulling the field first makes unbind single-use. A second
        // call throws IllegalStateException instead of hitting the listener views that were
        // already nulled.
        PostsDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_headTitle = null;
        target.tv_head_right = null;
        target.ivTitleRight = null;
        target.srlOuter = null;
        target.rvContent = null;
        target.etComment = null;
        target.tvSend = null;
        target.rlReply = null;

        // Detaching the listeners drops the anonymous instances that capture the activity, so the
        // views no longer keep it reachable.
        viewTitleRight.setOnClickListener(null);
        viewTitleRight = null;
        viewSend.setOnClickListener(null);
        viewSend = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
