/*
 * Connects AccuseDialogActivity to its layout for ButterKnife. The constructor assigns rvContent
 * and attaches debounced click listeners that forward the outer area to exitClick and the cancel
 * button to cancleClick. unbind reverses this and may run only once.
 */
package com.torrazo.emojikingdom.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrazo.emojidaren.R;

public class AccuseDialogActivity_ViewBinding implements Unbinder {
  private AccuseDialogActivity target;

  private View rlOuterView;

  private View btnCancleView;

  @UiThread
  public AccuseDialogActivity_ViewBinding(final AccuseDialogActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has the wrong type,
    // and puts the quoted text in the error message.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rlOuter, "method 'exitClick'");
    rlOuterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancle, "method 'cancleClick'");
    btnCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancleClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccuseDialogActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;

    // Listeners are removed and references dropped so the activity and its views are no longer
    // reachable from here.
    rlOuterView.setOnClickListener(null);
    rlOuterView = null;
    btnCancleView.setOnClickListener(null);
    btnCancleView = null;
  }
}
