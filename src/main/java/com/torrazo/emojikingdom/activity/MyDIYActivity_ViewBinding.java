/*
 * Binds MyDIYActivity's header, refresh layout, list and empty-state views from a root view into
 * its fields. It routes the two header image taps to edit and backClick, and unbind undoes all of
 * this. iv_headRight is both a field and a click target. It is found once as a plain View, cast to
 * ImageView for the field, and kept as the same View for its listener. unbind works only once and
 * must follow the constructor.
 */
package com.torrazo.emojikingdom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrazo.emojidaren.R;

public class MyDIYActivity_ViewBinding implements Unbinder {
  private MyDIYActivity target;

  private View headRightView;

  private View headLeftView;

  @UiThread
  public MyDIYActivity_ViewBinding(final MyDIYActivity target, View source) {
    this.target = target;

    View view;
    // The description names both uses, so a missing view reports the field and the method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.iv_headRight, "field 'iv_headRight' and method 'edit'");
    // castView throws if the view found is not an ImageView.
    target.iv_headRight = Utils.castView(view, R.id.iv_headRight, "field 'iv_headRight'", ImageView.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.edit();
      }
    });
    target.tv_headTitle = Utils.findRequiredViewAsType(source, R.id.tv_headTitle, "field 'tv_headTitle'", TextView.class);
    target.srlOuter = Utils.findRequiredViewAsType(source, R.id.srlOuter, "field 'srlOuter'", SwipeRefreshLayout.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    target.ll_notFound = Utils.findRequiredViewAsType(source, R.id.ll_notFound, "field 'll_notFound'", LinearLayout.class);
    target.tvToLogin = Utils.findRequiredViewAsType(source, R.id.tvToLogin, "field 'tvToLogin'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_headLeft, "method 'backClick'");
    headLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDIYActivity target = this.target;
    // A second unbind finds target null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_headRight = null;
    target.tv_headTitle = null;
    target.srlOuter = null;
    target.rvContent = null;
    target.ll_notFound = null;
    target.tvToLogin = null;
    target.tv_tip = null;

    // Detaching the listeners drops the views' references to the anonymous click objects, which
    // hold the activity.
    headRightView.setOnClickListener(null);
    headRightView = null;
    headLeftView.setOnClickListener(null);
    headLeftView = null;
  }
}
