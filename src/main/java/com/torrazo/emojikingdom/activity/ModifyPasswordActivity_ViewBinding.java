/*
 * Connects ModifyPasswordActivity's annotated fields and click handlers to views in the inflated
 * layout. The constructor finds each required view by id and assigns it to the target. It also
 * sets debouncing click listeners on the reset button and on the header's left icon. unbind clears
 * the fields and both listeners, and a second call throws.
 */
package com.torrazo.emojikingdom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrazo.emojidaren.R;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  private ModifyPasswordActivity target;

  private View resetPsdView;

  private View headLeftView;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.tv_headTitle = Utils.findRequiredViewAsType(source, R.id.tv_headTitle, "field 'tv_headTitle'", TextView.class);
    target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edtPwd, "field 'edtPwd'", EditText.class);
    target.edtRePwd = Utils.findRequiredViewAsType(source, R.id.edtRePwd, "field 'edtRePwd'", EditText.class);
    // The reset button is both a bound field and a click target, so it is found once, cast for the
    // field, and kept in resetPsdView for unbinding.
    view = Utils.findRequiredView(source, R.id.tvResetPsd, "field 'tvResetPsd' and method 'resetPassword'");
    target.tvResetPsd = Utils.castView(view, R.id.tvResetPsd, "field 'tvResetPsd'", TextView.class);
    resetPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resetPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_headLeft, "method 'backClick'");
    headLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    // The null check makes a repeated unbind throw instead of touching the already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_headTitle = null;
    target.edtPwd = null;
    target.edtRePwd = null;
    target.tvResetPsd = null;

    resetPsdView.setOnClickListener(null);
    resetPsdView = null;
    headLeftView.setOnClickListener(null);
    headLeftView = null;
  }
}
