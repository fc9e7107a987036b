/*
 * Looks up each required view of a BiaoqingdiActivity by id in the source hierarchy, stores it in
 * the activity's fields, and attaches debounced click listeners that call save, back and
 * choosePic. The three clicked views are also kept in this object so unbind can later detach their
 * listeners. unbind is meant to be called once after construction: it nulls the activity's view
 * fields and the listeners, and a second call throws IllegalStateException.
 */
package com.torrazo.emojikingdom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrazo.emojidaren.R;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class BiaoqingdiActivity_ViewBinding implements Unbinder {
  private BiaoqingdiActivity target;

  private View viewHeadLeft;

  private View viewChoosePic;

  private View viewComplete;

  @UiThread
  public BiaoqingdiActivity_ViewBinding(final BiaoqingdiActivity target, View source) {
    this.target = target;

    View view;
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", GPUImageView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.sb, "field 'seekbar'", SeekBar.class);
    // ivComplete is looked up once as a plain View, so the same instance is cast into the
    // activity's field and also gets the save listener.
    view = Utils.findRequiredView(source, R.id.ivComplete, "field 'ivComplete' and method 'save'");
    target.ivComplete = Utils.castView(view, R.id.ivComplete, "field 'ivComplete'", ImageView.class);
    viewComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
    target.rvType = Utils.findRequiredViewAsType(source, R.id.rvType, "field 'rvType'", RecyclerView.class);
    target.rvTemplate = Utils.findRequiredViewAsType(source, R.id.rvTemplate, "field 'rvTemplate'", RecyclerView.class);
    target.rlSb = Utils.findRequiredViewAsType(source, R.id.rlSb, "field 'rlSb'", RelativeLayout.class);
    // The back button is bound only for its click, so no activity field receives it and
    // viewHeadLeft is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.iv_headLeft, "method 'back'");
    viewHeadLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_choose_pic, "method 'choosePic'");
    viewChoosePic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choosePic();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BiaoqingdiActivity target = this.target;
    // target doubles as the "already unbound" flag, because it is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShow = null;
    target.seekbar = null;
    target.ivComplete = null;
    target.rvType = null;
    target.rvTemplate = null;
    target.rlSb = null;

    // Each listener is cleared before its view reference is dropped, so the views stop holding
    // anonymous listeners that capture the activity.
    viewComplete.setOnClickListener(null);
    viewComplete = null;
    viewHeadLeft.setOnClickListener(null);
    viewHeadLeft = null;
    viewChoosePic.setOnClickListener(null);
    viewChoosePic = null;
  }
}
