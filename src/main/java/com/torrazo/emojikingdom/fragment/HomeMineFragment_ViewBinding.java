/*
 * Connects HomeMineFragment to its root layout. It assigns the four bound fields by id and
 * attaches debounced click listeners that call toMsgPage and toSettingPage. unbind nulls those
 * fields and detaches both listeners, and may run only once.
 */
package com.torrazo.emojikingdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrazo.emojidaren.R;

public class HomeMineFragment_ViewBinding implements Unbinder {
  private HomeMineFragment target;

  /**
   * Kept so unbind can remove the click listeners it set.
   */
  private View msgView;
  private View settingView;

  @UiThread
  public HomeMineFragment_ViewBinding(final HomeMineFragment target, View source) {
    this.target = target;

    View view;
    target.srlOuter = Utils.findRequiredViewAsType(source, R.id.srlOuter, "field 'srlOuter'", SwipeRefreshLayout.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    target.ivRed = Utils.findRequiredViewAsType(source, R.id.ivRed, "field 'ivRed'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivMsg, "field 'ivMsg' and method 'toMsgPage'");
    target.ivMsg = Utils.castView(view, R.id.ivMsg, "field 'ivMsg'", ImageView.class);
    msgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMsgPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSetting, "method 'toSettingPage'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSettingPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMineFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlOuter = null;
    target.rvContent = null;
    target.ivRed = null;
    target.ivMsg = null;

    msgView.setOnClickListener(null);
    msgView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
