/*
 * Connects a CollectGroupEditActivity's views to its fields and click handlers, and undoes both in
 * unbind. The constructor looks up each view by id inside source, casts it to the field's type and
 * stores it on the target. Every clickable view is also kept in a field here, so unbind can remove
 * its listener after the target's fields are gone. The all-select text and the all-select icon
 * both call the same allSelecetClick handler. unbind works once; a second call throws.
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

public class CollectGroupEditActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses null to mean the bindings are
     * already cleared.
     */
    private CollectGroupEditActivity target;

    /**
     * Kept apart from the target's fields because unbind clears those fields before it reaches
     * these views to detach their listeners.
     */
    private View viewHeadLeft;
    private View viewHeadRight;
    private View viewDelete;
    private View viewAllSelectText;
    private View viewAllSelectIcon;

    @UiThread
    public CollectGroupEditActivity_ViewBinding(final CollectGroupEditActivity target, View source) {
        this.target = target;

        View view;
        // Throws when the id is missing from source or the view has another type. The quoted text
        // only names the field in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tv_headTitle = Utils.findRequiredViewAsType(source, R.id.tv_headTitle, "field 'tv_headTitle'", TextView.class);
        // A single lookup serves both the field and the click listener, so the view is found first
        // and cast afterwards.
        view = Utils.findRequiredView(source, R.id.iv_headLeft, "field 'iv_headLeft' and method 'backClick'");
        target.iv_headLeft = Utils.castView(view, R.id.iv_headLeft, "field 'iv_headLeft'", ImageView.class);
        viewHeadLeft = view;
        // Rapid repeat clicks are suppressed, so a double tap calls backClick once. The anonymous
        // listener captures target, which ties the view to the activity until unbind.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_head_right, "field 'tv_head_right' and method 'pinToTop'");
        target.tv_head_right = Utils.castView(view, R.id.tv_head_right, "field 'tv_head_right'", TextView.class);
        viewHeadRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pinToTop();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'deleteClick'");
        target.tvDelete = Utils.castView(view, R.id.tvDelete, "field 'tvDelete'", TextView.class);
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deleteClick();
            }
        });
        target.tv_selectNum = Utils.findRequiredViewAsType(source, R.id.tv_selectNum, "field 'tv_selectNum'", TextView.class);
        // This text and the icon bound below both call allSelecetClick, so either one toggles
        // selection the same way.
        view = Utils.findRequiredView(source, R.id.tv_allSelect, "field 'tv_allSelect' and method 'allSelecetClick'");
        target.tv_allSelect = Utils.castView(view, R.id.tv_allSelect, "field 'tv_allSelect'", TextView.class);
        viewAllSelectText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.allSelecetClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_allSelect, "field 'iv_allSelect' and method 'allSelecetClick'");
        target.iv_allSelect = Utils.castView(view, R.id.iv_allSelect, "field 'iv_allSelect'", ImageView.class);
        viewAllSelectIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.allSelecetClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // this.target is cleared before anything else is released, so any later call fails at the
        // guard instead of clearing twice.
        CollectGroupEditActivity target = this.target;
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

        // Removing the listeners drops each view's captured reference to the activity. The views
        // themselves are only forgotten, not changed.
        viewHeadLeft.setOnClickListener(null);
        viewHeadLeft = null;
        viewHeadRight.setOnClickListener(null);
        viewHeadRight = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewAllSelectText.setOnClickListener(null);
        viewAllSelectText = null;
        viewAllSelectIcon.setOnClickListener(null);
        viewAllSelectIcon = null;
    }
}
