/*
 * Connects CollectEmojiClipActivity's annotated fields and click methods to views in the inflated
 * layout. The constructor looks up each required view and casts it to the field's type. It wraps
 * the header back button, the edit button and the login link in debouncing click listeners that
 * call backClick, edit and toLogin. The three view fields keep those clickable views so that
 * unbind can detach their listeners. unbind also nulls the activity's view fields and works only
 * once.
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

public class CollectEmojiClipActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds it null and throws.
   */
  private CollectEmojiClipActivity target;

  /**
   * This field and the next two exist only so that unbind can remove the listeners from the views
   * that got them.
   */
  private View view2131296807;

  private View view2131296497;

  private View view2131296496;

  @UiThread
  public CollectEmojiClipActivity_ViewBinding(final CollectEmojiClipActivity target, View source) {
    this.target = target;

    View view;
    target.tv_headTitle = Utils.findRequiredViewAsType(source, R.id.tv_headTitle, "field 'tv_headTitle'", TextView.class);
    target.srlOuter = Utils.findRequiredViewAsType(source, R.id.srlOuter, "field 'srlOuter'", SwipeRefreshLayout.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    target.ll_notFound = Utils.findRequiredViewAsType(source, R.id.ll_notFound, "field 'll_notFound'", LinearLayout.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    // findRequiredView fails with the quoted description if the layout lacks the id. The same view
    // is both stored in the field and given the toLogin listener.
    view = Utils.findRequiredView(source, R.id.tvToLogin, "field 'tvToLogin' and method 'toLogin'");
    target.tvToLogin = Utils.castView(view, R.id.tvToLogin, "field 'tvToLogin'", TextView.class);
    view2131296807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_headRight, "field 'iv_headRight' and method 'edit'");
    target.iv_headRight = Utils.castView(view, R.id.iv_headRight, "field 'iv_headRight'", ImageView.class);
    view2131296497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
    // The back button has only a click binding and no field.
    view = Utils.findRequiredView(source, R.id.iv_headLeft, "method 'backClick'");
    view2131296496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectEmojiClipActivity target = this.target;
    // Reading and clearing target before anything else is what makes a repeated unbind throw
    // instead of touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_headTitle = null;
    target.srlOuter = null;
    target.rvContent = null;
    target.ll_notFound = null;
    target.tv_tip = null;
    target.tvToLogin = null;
    target.iv_headRight = null;

    // The listeners hold target, so removing them means the views no longer reach the activity
    // after unbinding.
    view2131296807.setOnClickListener(null);
    view2131296807 = null;
    view2131296497.setOnClickListener(null);
    view2131296497 = null;
    view2131296496.setOnClickListener(null);
    view2131296496 = null;
  }
}
