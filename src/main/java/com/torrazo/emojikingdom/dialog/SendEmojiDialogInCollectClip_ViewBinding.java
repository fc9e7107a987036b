/*
 * Connects SendEmojiDialogInCollectClip to its layout for ButterKnife. The constructor assigns the
 * dialog's five view fields and attaches debounced click listeners to eight views, each forwarding
 * to the matching dialog method. rlOuter, tvDownloadOnePic and tvToDiy are both fields and click
 * targets, so a single lookup serves both roles. rlDialogEmoji and ivDialogEmoji are fields only.
 * The back arrow, the three share buttons and llDialog are click targets only. unbind nulls the
 * fields, detaches every listener and may be called only once.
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

public class SendEmojiDialogInCollectClip_ViewBinding implements Unbinder {
  private SendEmojiDialogInCollectClip target;

  private View rlOuterView;

  private View downloadView;

  private View toDiyView;

  private View topBackView;

  private View qqView;

  private View wechatView;

  private View wechatMomentsView;

  private View dialogView;

  @UiThread
  public SendEmojiDialogInCollectClip_ViewBinding(SendEmojiDialogInCollectClip target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is missing, and castView
    // throws if the view found is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rlOuter, "field 'rlOuter' and method 'clickOutter'");
    target.rlOuter = Utils.castView(view, R.id.rlOuter, "field 'rlOuter'", RelativeLayout.class);
    rlOuterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOutter();
      }
    });
    // findRequiredViewAsType does lookup and type check in one call for views that need no click
    // listener.
    target.rlDialogEmoji = Utils.findRequiredViewAsType(source, R.id.rlDialogEmoji, "field 'rlDialogEmoji'", RelativeLayout.class);
    target.ivDialogEmoji = Utils.findRequiredViewAsType(source, R.id.ivDialogEmoji, "field 'ivDialogEmoji'", ImageView.class);
    // The same view fills the field that ImageDownloader receives and also carries the download
    // click.
    view = Utils.findRequiredView(source, R.id.tvDownloadOnePic, "field 'tvDownloadOnePic' and method 'downloadOnePic'");
    target.tvDownloadOnePic = Utils.castView(view, R.id.tvDownloadOnePic, "field 'tvDownloadOnePic'", TextView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadOnePic();
      }
    });
    // tvToDiy is kept as a field so refreshImage can toggle its enabled state, and also receives
    // the toDiy click.
    view = Utils.findRequiredView(source, R.id.tvToDiy, "field 'tvToDiy' and method 'toDiy'");
    target.tvToDiy = Utils.castView(view, R.id.tvToDiy, "field 'tvToDiy'", TextView.class);
    toDiyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDiy();
      }
    });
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
    // llDialog's listener calls the empty clickDialog; it exists so taps on the dialog body stop
    // there instead of reaching rlOuter.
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
    SendEmojiDialogInCollectClip target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the dialog's view fields are null, so its methods that use them must not run
    // after unbind.
    target.rlOuter = null;
    target.rlDialogEmoji = null;
    target.ivDialogEmoji = null;
    target.tvDownloadOnePic = null;
    target.tvToDiy = null;

    // Detaching is required because each listener holds the dialog captured at bind time rather
    // than reading this.target.
    rlOuterView.setOnClickListener(null);
    rlOuterView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    toDiyView.setOnClickListener(null);
    toDiyView = null;
    topBackView.setOnClickListener(null);
    topBackView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    wechatMomentsView.setOnClickListener(null);
    wechatMomentsView = null;
    dialogView.setOnClickListener(null);
    dialogView = null;
  }
}
