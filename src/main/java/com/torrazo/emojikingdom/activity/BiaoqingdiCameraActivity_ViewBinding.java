/*
 * Binds a BiaoqingdiCameraActivity to its layout: the constructor finds each required view by id,
 * assigns it to the activity's fields, and gives the shutter, choose-picture, back and
 * switch-camera views debounced listeners that call takePic, choosePic, back and switchCamera. The
 * four clicked views are kept in this object because two of them (back and switch-camera) have no
 * activity field, and unbind needs all four to remove their listeners. unbind clears the
 * activity's view fields and then the listeners; it can run only once, since it nulls target and a
 * later call throws IllegalStateException.
 */
package com.torrazo.emojikingdom.activity;

import android.opengl.GLSurfaceView;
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

public class BiaoqingdiCameraActivity_ViewBinding implements Unbinder {
  private BiaoqingdiCameraActivity target;

  private View viewCameraShutter;

  private View viewChoosePic;

  private View viewHeadLeft;

  private View viewChangeCamera;

  @UiThread
  public BiaoqingdiCameraActivity_ViewBinding(final BiaoqingdiCameraActivity target, View source) {
    this.target = target;

    View view;
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.svContent, "field 'mSurfaceView'", GLSurfaceView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.sb, "field 'seekbar'", SeekBar.class);
    // The shutter view is fetched once as a View and then cast, so the field ivCamera and the
    // takePic listener share one instance.
    view = Utils.findRequiredView(source, R.id.camera_shutter, "field 'ivCamera' and method 'takePic'");
    target.ivCamera = Utils.castView(view, R.id.camera_shutter, "field 'ivCamera'", ImageView.class);
    viewCameraShutter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.takePic();
      }
    });
    // Both the GLSurfaceView and this GPUImageView come from the same layout; each needs its own
    // id, and a lookup whose type does not match stops binding with an exception.
    target.gpuimageview = Utils.findRequiredViewAsType(source, R.id.gpuimageview, "field 'gpuimageview'", GPUImageView.class);
    target.rvType = Utils.findRequiredViewAsType(source, R.id.rvType, "field 'rvType'", RecyclerView.class);
    target.rvTemplate = Utils.findRequiredViewAsType(source, R.id.rvTemplate, "field 'rvTemplate'", RecyclerView.class);
    target.rlSb = Utils.findRequiredViewAsType(source, R.id.rlSb, "field 'rlSb'", RelativeLayout.class);
    // Like the shutter, the choose-picture view is both a field (ivChoosePic) and a click target,
    // so it is looked up once and cast.
    view = Utils.findRequiredView(source, R.id.iv_choose_pic, "field 'ivChoosePic' and method 'choosePic'");
    target.ivChoosePic = Utils.castView(view, R.id.iv_choose_pic, "field 'ivChoosePic'", ImageView.class);
    viewChoosePic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choosePic();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_headLeft, "method 'back'");
    viewHeadLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // switchCamera is wired only as a click, so viewChangeCamera is the only reference to this
    // view.
    view = Utils.findRequiredView(source, R.id.ivChangeCamera, "method 'switchCamera'");
    viewChangeCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchCamera();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BiaoqingdiCameraActivity target = this.target;
    // A null target means unbind already ran, so the second call fails rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurfaceView = null;
    target.seekbar = null;
    target.ivCamera = null;
    target.gpuimageview = null;
    target.rvType = null;
    target.rvTemplate = null;
    target.rlSb = null;
    target.ivChoosePic = null;

    // The four listeners are removed in the same order their views were bound, then each reference
    // is dropped so this object no longer keeps the views alive.
    viewCameraShutter.setOnClickListener(null);
    viewCameraShutter = null;
    viewChoosePic.setOnClickListener(null);
    viewChoosePic = null;
    viewHeadLeft.setOnClickListener(null);
    viewHeadLeft = null;
    viewChangeCamera.setOnClickListener(null);
    viewChangeCamera = null;
  }
}
