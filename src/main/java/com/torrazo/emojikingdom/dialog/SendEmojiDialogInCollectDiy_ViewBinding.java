/*
 * Connects SendEmojiDialogInCollectDiy's views to its fields and click methods, and undoes that in
 * unbind. The constructor looks up each id in source, assigns the three view fields, and gives
 * each clickable view a debounced listener that forwards to the matching dialog method. Every
 * clicked view is kept in its own field only so unbind can detach its listener; unbind works once,
 * and a second call throws.
 */
package com.torrazo.emojikingdom.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrazo.emojidaren.R;

public class SendEmojiDialogInCollectDiy_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, after which it serves as the already-unbound marker.
   */
  private SendEmojiDialogInCollectDiy target;

  private View tvToDiyView;
  private View topBackView;
  private View qqView;
  private View wechatView;
  private View wechatMomentsView;
  private View qzoneView;
  private View outerView;
  private View dialogView;

  @UiThread
  public SendEmojiDialogInCollectDiy_ViewBinding(final SendEmojiDialogInCollectDiy target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when the id is missing from source or
    // has the wrong type.
    target.rlDialogEmoji = Utils.findRequiredViewAsType(source, R.id.rlDialogEmoji, "field 'rlDialogEmoji'", RelativeLayout.class);
    target.ivDialogEmoji = Utils.findRequiredViewAsType(source, R.id.ivDialogEmoji, "field 'ivDialogEmoji'", ImageView.class);
    // tvToDiy is both a field and a click source, so it is looked up once, then cast and stored,
    // and also given a listener.
    view = Utils.findRequiredView(source, R.id.tvToDiy, "field 'tvToDiy' and method 'toDiy'");
    target.tvToDiy = Utils.castView(view, R.id.tvToDiy, "field 'tvToDiy'", TextView.class);
    tvToDiyView = view;
    // The debouncing listener drops clicks that arrive before the previous click's reset has run
    // on the main thread, so a quick double tap calls toDiy once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDiy();
      }
    });
    // ivDialogTopBack has no field in the dialog, so only its listener is set.
    view = Utils.findRequiredView(source, R.id.ivDialogTopBack, "method 'clickTop'");
    topBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTop();
      }
    });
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
    view = Utils.findRequiredView(source, R.id.tvQzone, "method 'sharePicToQzone'");
    qzoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharePicToQzone();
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
    // Giving the panel a listener makes it clickable, so taps inside it stop there instead of
    // falling through to rlOuter.
    view = Utils.findRequiredView(source, R.id.llDialog, "method 'clickDialog'");
    dialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDialog();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // The field is cleared before anything else, so a repeated call fails the null check instead
    // of clearing twice.
    SendEmojiDialogInCollectDiy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The dialog's view fields are null from here on, so its handlers that touch them must not run
    // after unbinding.
    target.rlDialogEmoji = null;
    target.ivDialogEmoji = null;
    target.tvToDiy = null;

    // Detaching each listener removes the views' references to the dialog held through the
    // anonymous listeners.
    tvToDiyView.setOnClickListener(null);
    tvToDiyView = null;
    topBackView.setOnClickListener(null);
    topBackView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    wechatMomentsView.setOnClickListener(null);
    wechatMomentsView = null;
    qzoneView.setOnClickListener(null);
    qzoneView = null;
    outerView.setOnClickListener(null);
    outerView = null;
    dialogView.setOnClickListener(null);
    dialogView = null;
  }
}
