/*
 * Fills CollectArticleActivity's six view fields from the source hierarchy and gives the login
 * link and back button debounced listeners. Those two clicked views are kept here so unbind can
 * take their listeners off after clearing the fields.
 */
package com.torrazo.emojikingdom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrazo.emojidaren.R;

/**
 * Binds the list screen's header, refresh layout, list and empty-state views onto
 * CollectArticleActivity, and routes the back button to backClick and "log in" to toLogin.
 */
public class CollectArticleActivity_ViewBinding implements Unbinder {
  private CollectArticleActivity target;

  private View viewHeadLeft;

  private View viewToLogin;

  @UiThread
  public CollectArticleActivity_ViewBinding(final CollectArticleActivity target, View source) {
    this.target = target;

    View view;
    target.tv_headTitle = Utils.findRequiredViewAsType(source, R.id.tv_headTitle, "field 'tv_headTitle'", TextView.class);
    target.srlOuter = Utils.findRequiredViewAsType(source, R.id.srlOuter, "field 'srlOuter'", SwipeRefreshLayout.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    target.ll_notFound = Utils.findRequiredViewAsType(source, R.id.ll_notFound, "field 'll_notFound'", LinearLayout.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    // tvToLogin is found once, then cast into the field and given the toLogin listener, so both
    // use the same view.
    view = Utils.findRequiredView(source, R.id.tvToLogin, "field 'tvToLogin' and method 'toLogin'");
    target.tvToLogin = Utils.castView(view, R.id.tvToLogin, "field 'tvToLogin'", TextView.class);
    viewToLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toLogin();
      }
    });
    // The back button has no field in the activity, so viewHeadLeft is its only reference, needed
    // to clear its listener in unbind.
    view = Utils.findRequiredView(source, R.id.iv_headLeft, "method 'backClick'");
    viewHeadLeft = view;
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
    CollectArticleActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_headTitle = null;
    target.srlOuter = null;
    target.rvContent = null;
    target.ll_notFound = null;
    target.tv_tip = null;
    target.tvToLogin = null;

    // The listeners are removed before the references are dropped, so the views no longer hold
    // listeners that capture the activity.
    viewHeadLeft.setOnClickListener(null);
    viewHeadLeft = null;
    viewToLogin.setOnClickListener(null);
    viewToLogin = null;
  }
}
