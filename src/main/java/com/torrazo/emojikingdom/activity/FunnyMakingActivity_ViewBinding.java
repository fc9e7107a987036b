/*
 * Looks up the views FunnyMakingActivity needs inside a given root view, writes them into its
 * fields, and routes two taps to its goBack and clickCompleteBtn methods. unbind undoes all of
 * this. The constructor must run before the activity touches those fields. unbind may run only
 * once. The two clicked views are kept in fields only so that unbind can detach their listeners
 * later.
 */
package com.torrazo.emojikingdom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrazo.emojidaren.R;

public class FunnyMakingActivity_ViewBinding implements Unbinder {
  private FunnyMakingActivity target;

  private View backView;

  private View makeView;

  @UiThread
  public FunnyMakingActivity_ViewBinding(final FunnyMakingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if source has no view with this id or the view has another
    // type, so a layout missing any of these views fails at bind time.
    target.gvPic = Utils.findRequiredViewAsType(source, R.id.gvPic, "field 'gvPic'", GridView.class);
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.llWords = Utils.findRequiredViewAsType(source, R.id.llWords, "field 'llWords'", LinearLayout.class);
    target.tv_headTitle = Utils.findRequiredViewAsType(source, R.id.tv_headTitle, "field 'tv_headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'goBack'");
    backView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run its reset, so
    // a quick double tap calls goBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMake, "method 'clickCompleteBtn'");
    makeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCompleteBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FunnyMakingActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvPic = null;
    target.ivShow = null;
    target.llWords = null;
    target.tv_headTitle = null;

    backView.setOnClickListener(null);
    backView = null;
    makeView.setOnClickListener(null);
    makeView = null;
  }
}
