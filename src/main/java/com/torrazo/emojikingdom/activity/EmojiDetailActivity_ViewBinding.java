/*
 * Binds the views of an EmojiDetailActivity layout into the activity's fields and routes nine
 * clickable views to activity methods. The constructor looks up each required view by id in the
 * source tree and casts it to the field's type. Every clickable view is also kept in a private
 * field of this class, so unbind can later detach its listener even when the activity has no field
 * for it. unbind clears the activity's fields and all listeners, and it may run only once per
 * binding.
 */
package com.torrazo.emojikingdom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrazo.emojidaren.R;

public class EmojiDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, and that null is how a second unbind
   * call is detected.
   */
  private EmojiDetailActivity target;

  /**
   * Clickable views are held here, not read back from the activity, because three of them (back
   * arrow, dialog top back, WeChat) have no activity field.
   */
  private View headRightView;

  private View dialogView;

  private View downloadOnePicView;

  private View collectView;

  private View qqView;

  private View toDiyView;

  private View headLeftView;

  private View dialogTopBackView;

  private View wechatView;

  /**
   * Must run on the UI thread after the layout is in place. Each findRequiredView or
   * findRequiredViewAsType call throws if the id is absent from source. The description string,
   * such as "field 'tvTitle'", names the binding in that error.
   */
  @UiThread
  public EmojiDetailActivity_ViewBinding(EmojiDetailActivity target, View source) {
    this.target = target;

    View view;
    // For views that are both a field and a click target, the view is found once, cast for the
    // field and given the listener. The field and the listener therefore always refer to the same
    // view.
    view = Utils.findRequiredView(source, R.id.iv_headRight, "field 'iv_headRight' and method 'shareClick'");
    target.iv_headRight = Utils.castView(view, R.id.iv_headRight, "field 'iv_headRight'", ImageView.class);
    headRightView = view;
    // ButterKnife's DebouncingOnClickListener drops a second click that arrives before the first
    // one has been handled. A quick double tap therefore calls shareClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareClick();
      }
    });
    // These views have no click binding, so the typed lookup stores them straight into the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_headTitle, "field 'tvTitle'", TextView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    target.rlOutter = Utils.findRequiredViewAsType(source, R.id.rlOutter, "field 'rlOutter'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.llDialog, "field 'llDialog' and method 'clickDialog'");
    target.llDialog = Utils.castView(view, R.id.llDialog, "field 'llDialog'", LinearLayout.class);
    dialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDialog();
      }
    });
    target.rlDialogEmoji = Utils.findRequiredViewAsType(source, R.id.rlDialogEmoji, "field 'rlDialogEmoji'", RelativeLayout.class);
    target.ivDialogEmoji = Utils.findRequiredViewAsType(source, R.id.ivDialogEmoji, "field 'ivDialogEmoji'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvDownloadOnePic, "field 'tvDownloadOnePic' and method 'downloadOnePicClick'");
    target.tvDownloadOnePic = Utils.castView(view, R.id.tvDownloadOnePic, "field 'tvDownloadOnePic'", TextView.class);
    downloadOnePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.downloadOnePicClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCollect, "field 'tvCollect' and method 'collectClick'");
    target.tvCollect = Utils.castView(view, R.id.tvCollect, "field 'tvCollect'", TextView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.collectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvQQ, "field 'tvQQ' and method 'sharePicToQQ'");
    target.tvQQ = Utils.castView(view, R.id.tvQQ, "field 'tvQQ'", TextView.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sharePicToQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvToDiy, "field 'tvToDiy' and method 'toDiy'");
    target.tvToDiy = Utils.castView(view, R.id.tvToDiy, "field 'tvToDiy'", TextView.class);
    toDiyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toDiy();
      }
    });
    target.srlContent = Utils.findRequiredViewAsType(source, R.id.srlContent, "field 'srlContent'", SwipeRefreshLayout.class);
    // The back arrow is bound for its click only, so it is found but never cast or stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.iv_headLeft, "method 'goBack'");
    headLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDialogTopBack, "method 'clickDialogTop'");
    dialogTopBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDialogTop();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWechat, "method 'sharePicToWechatClick'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sharePicToWechatClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before anything else is cleared. A
    // repeated call then fails at the check instead of touching views twice.
    EmojiDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding references to views after unbinding.
    target.iv_headRight = null;
    target.tvTitle = null;
    target.rvContent = null;
    target.rlOutter = null;
    target.llDialog = null;
    target.rlDialogEmoji = null;
    target.ivDialogEmoji = null;
    target.tvDownloadOnePic = null;
    target.tvCollect = null;
    target.tvQQ = null;
    target.tvToDiy = null;
    target.srlContent = null;

    // Each listener captures the activity. Detaching it and dropping the view removes both
    // references in one step.
    headRightView.setOnClickListener(null);
    headRightView = null;
    dialogView.setOnClickListener(null);
    dialogView = null;
    downloadOnePicView.setOnClickListener(null);
    downloadOnePicView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    toDiyView.setOnClickListener(null);
    toDiyView = null;
    headLeftView.setOnClickListener(null);
    headLeftView = null;
    dialogTopBackView.setOnClickListener(null);
    dialogTopBackView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
  }
}
