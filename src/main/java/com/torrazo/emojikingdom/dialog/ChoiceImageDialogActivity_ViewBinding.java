/*
 * Connects four views of ChoiceImageDialogActivity's layout to its click methods: the exit area to
 * exitClick, the album and photograph buttons to albumClick and photographClick, and the cancel
 * button to cancleClick. Each listener is a DebouncingOnClickListener, which ignores a click
 * arriving while an earlier one is still being handled. No fields of the activity are assigned, so
 * unbind only detaches the listeners and clears this object's own references.
 */
package com.torrazo.emojikingdom.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrazo.emojidaren.R;

public class ChoiceImageDialogActivity_ViewBinding implements Unbinder {
  private ChoiceImageDialogActivity target;

  private View exitLayoutView;

  private View albumView;

  private View photographView;

  private View cancelView;

  @UiThread
  public ChoiceImageDialogActivity_ViewBinding(final ChoiceImageDialogActivity target,
      View source) {
    // The listeners below capture the final constructor parameter, not this field, so clearing the
    // field in unbind does not stop them; detaching them there is what does.
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the quoted method name appears in the error
    // message.
    view = Utils.findRequiredView(source, R.id.exit_layout, "method 'exitClick'");
    exitLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_album, "method 'albumClick'");
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.albumClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_photograph, "method 'photographClick'");
    photographView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photographClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancle, "method 'cancleClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancleClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind is allowed only once; the null check on target enforces that.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener is set to null before its reference is dropped, so later taps reach no method
    // of the activity.
    exitLayoutView.setOnClickListener(null);
    exitLayoutView = null;
    albumView.setOnClickListener(null);
    albumView = null;
    photographView.setOnClickListener(null);
    photographView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
