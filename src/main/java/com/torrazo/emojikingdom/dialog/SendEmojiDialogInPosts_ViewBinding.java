/*
 * Attaches debounced click listeners from six views found in source to the matching
 * SendEmojiDialogInPosts methods, and removes them in unbind. The dialog has no bound view fields,
 * so each view is held here only so its listener can be detached later. unbind works once; calling
 * it again throws IllegalStateException.
 */
package com.torrazo.emojikingdom.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrazo.emojidaren.R;

public class SendEmojiDialogInPosts_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind nulls it, and a null here makes any later unbind throw.
   */
  private SendEmojiDialogInPosts target;

  private View qqView;
  private View wechatView;
  private View wechatMomentsView;
  private View outerView;
  private View dialogView;
  private View toDiyView;

  @UiThread
  public SendEmojiDialogInPosts_ViewBinding(final SendEmojiDialogInPosts target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted method name if the id is missing from source.
    view = Utils.findRequiredView(source, R.id.tvQQ, "method 'sharePicToQQ'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharePicToQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWechat, "method 'sharePicToWechat'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharePicToWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWechatMoments, "method 'sharePicToWechatMoments'");
    wechatMomentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharePicToWechatMoments();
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
    view = Utils.findRequiredView(source, R.id.llDialog, "method 'clickDialog'");
    dialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDialog();
      }
    });
    // Every id looked up here, tvToDiy included, must exist in the dialog's content layout, or
    // binding fails inside the dialog's constructor.
    view = Utils.findRequiredView(source, R.id.tvToDiy, "method 'toDiy'");
    toDiyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDiy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The check comes before any listener is touched, so a second call changes nothing before
    // throwing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing listeners and view fields drops the anonymous listeners that hold the dialog.
    qqView.setOnClickListener(null);
    qqView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    wechatMomentsView.setOnClickListener(null);
    wechatMomentsView = null;
    outerView.setOnClickListener(null);
    outerView = null;
    dialogView.setOnClickListener(null);
    dialogView = null;
    toDiyView.setOnClickListener(null);
    toDiyView = null;
  }
}
