/*
 * Binds ShareDialog's six clickable views, found in source, to debounced listeners that call its
 * four share handlers, its outside handler and its panel handler, and detaches them in unbind.
 * ShareDialog has no view fields, so each view is kept here only for unbinding. unbind runs once
 * and throws when called again.
 */
package com.torrazo.emojikingdom.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrazo.emojidaren.R;

public class ShareDialog_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: unbind nulls it first and throws if it is already null.
   */
  private ShareDialog target;

  private View qqView;
  private View qzoneView;
  private View wechatView;
  private View wechatMomentsView;
  private View outerView;
  private View dialogView;

  @UiThread
  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted method name when source lacks the id, so the dialog's layout must
    // contain all six ids.
    view = Utils.findRequiredView(source, R.id.tvQQ, "method 'shareToQQ'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvQzone, "method 'shareToQzone'");
    qzoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToQzone();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWechat, "method 'shareToWechat'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWechatMoments, "method 'shareToWechatMoments'");
    wechatMomentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToWechatMoments();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlOuter, "method 'clickOutter'");
    outerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOutter();
      }
    });
    // Giving llDialog a listener makes it clickable, so taps inside the panel stop there instead
    // of reaching rlOuter.
    view = Utils.findRequiredView(source, R.id.llDialog, "method 'clickDialog'");
    dialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener holds the dialog, so detaching them removes the views' references to it.
    qqView.setOnClickListener(null);
    qqView = null;
    qzoneView.setOnClickListener(null);
    qzoneView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    wechatMomentsView.setOnClickListener(null);
    wechatMomentsView = null;
    outerView.setOnClickListener(null);
    outerView = null;
    dialogView.setOnClickListener(null);
    dialogView = null;
  }
}
