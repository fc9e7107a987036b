/*
 * Connects PostsActivity to its inflated layout. It fills the photo grid and text field, and sends
 * debounced clicks on the header's right and left views to submit and back. Either view missing,
 * or a grid or field of the wrong class, makes construction throw. unbind clears the fields,
 * detaches both listeners and throws if it is called again.
 */
package com.torrazo.emojikingdom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.torrazo.emojidaren.R;

public class PostsActivity_ViewBinding implements Unbinder {
    private PostsActivity target;

    /**
     * The two header views are kept only for unbind, because the activity has no fields for them.
     */
    private View viewSubmit;
    private View viewBack;

    @UiThread
    public PostsActivity_ViewBinding(final PostsActivity target, View source) {
        this.target = target;

        View view;
        target.mPhotosSnpl = Utils.findRequiredViewAsType(source, R.id.snpl_moment_add_photos, "field 'mPhotosSnpl'", BGASortableNinePhotoLayout.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_moment_add_content, "field 'etContent'", EditText.class);
        // The description "method 'submit'" is the text a missing-id error reports for this view.
        view = Utils.findRequiredView(source, R.id.tv_head_right, "method 'submit'");
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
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
        PostsActivity target = this.target;
        // target is set to null before clearing, so a second call fails here instead of reaching
        // the listener views that were nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhotosSnpl = null;
        target.etContent = null;

        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
