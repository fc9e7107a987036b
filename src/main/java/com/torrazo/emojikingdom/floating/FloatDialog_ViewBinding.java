/*
 * Binds FloatDialog's two click handlers to views found under a given root view, and later undoes
 * that binding. The constructor looks up rlOuter and llDialog and keeps both. It sets a debouncing
 * listener on each that forwards the click to the matching method on the target. unbind drops the
 * target and removes both listeners.
 */
package com.torrazo.emojikingdom.floating;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrazo.emojidaren.R;

public class FloatDialog_ViewBinding implements Unbinder {
  private FloatDialog target;

  private View viewRlOuter;

  private View viewLlDialog;

  @UiThread
  public FloatDialog_ViewBinding(FloatDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source, and the string names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.rlOuter, "method 'clickOutter'");
    viewRlOuter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOutter();
      }
    });
    view = Utils.findRequiredView(source, R.id.llDialog, "method 'clickDialog'");
    viewLlDialog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind would find the view fields already null, so target serves as the guard and
    // is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewRlOuter.setOnClickListener(null);
    viewRlOuter = null;
    viewLlDialog.setOnClickListener(null);
    viewLlDialog = null;
  }
}
