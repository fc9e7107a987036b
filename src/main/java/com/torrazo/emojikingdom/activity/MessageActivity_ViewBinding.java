/*
 * Connects MessageActivity's annotated fields and its back handler to views in the inflated
 * layout. The constructor looks up each view by id, assigns it to the target, and wires the
 * header's left icon to back() through a debouncing listener. unbind reverses this and may run
 * only once.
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

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View headLeftView;

  @UiThread
  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    target.srlOuter = Utils.findRequiredViewAsType(source, R.id.srlOuter, "field 'srlOuter'", SwipeRefreshLayout.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_headTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_headLeft, "method 'back'");
    headLeftView = view;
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
    MessageActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlOuter = null;
    target.rvContent = null;
    target.tvTitle = null;

    headLeftView.setOnClickListener(null);
    headLeftView = null;
  }
}
