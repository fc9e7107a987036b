/*
 * Fills DiyNewFragment's srlOuter and rvDiy fields from a root view and clears them on unbind.
 * findRequiredViewAsType throws if either id is missing or the view has the wrong type.
 */
package com.torrazo.emojikingdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrazo.emojidaren.R;

public class DiyNewFragment_ViewBinding implements Unbinder {
  private DiyNewFragment target;

  @UiThread
  public DiyNewFragment_ViewBinding(DiyNewFragment target, View source) {
    this.target = target;

    target.srlOuter = Utils.findRequiredViewAsType(source, R.id.srlOuter, "field 'srlOuter'", SwipeRefreshLayout.class);
    target.rvDiy = Utils.findRequiredViewAsType(source, R.id.rvDiy, "field 'rvDiy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before this.target is cleared, so its fields can still be
    // set to null; a second unbind throws.
    DiyNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlOuter = null;
    target.rvDiy = null;
  }
}
