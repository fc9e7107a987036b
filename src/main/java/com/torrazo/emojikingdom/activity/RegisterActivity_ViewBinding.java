/*
 * Connects RegisterActivity to its layout: the constructor finds each view inside source, stores
 * the field-backed ones on the activity and attaches click listeners that call the activity's
 * handler methods, and unbind() reverses all of it. Lookups go through ButterKnife's Utils, which
 * throw if a required id is missing or has the wrong type, so a layout that drops one of these ids
 * fails at bind time. The four View fields keep the clickable views so unbind() can detach their
 * listeners, even for views the activity has no field for.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null here is how a second unbind() call is detected.
   */
  private RegisterActivity target;

  private View registerView;

  private View getVerView;

  private View backView;

  private View xieyiView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.tv_headTitle = Utils.findRequiredViewAsType(source, R.id.tv_headTitle, "field 'tv_headTitle'", TextView.class);
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edtMobile, "field 'edtMobile'", EditText.class);
    target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edtPwd, "field 'edtPwd'", EditText.class);
    target.edtRePwd = Utils.findRequiredViewAsType(source, R.id.edtRePwd, "field 'edtRePwd'", EditText.class);
    // tvRegister is both a field and a click target, so it is looked up once as a plain View, cast
    // for the field, and kept in registerView for unbind().
    view = Utils.findRequiredView(source, R.id.tvRegister, "field 'tvRegister' and method 'registerClick'");
    target.tvRegister = Utils.castView(view, R.id.tvRegister, "field 'tvRegister'", TextView.class);
    registerView = view;
    // DebouncingOnClickListener suppresses a repeat click that arrives before the previous click
    // has been handled, so a quick double tap does not run registerClick() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registerClick();
      }
    });
    target.edtVerification = Utils.findRequiredViewAsType(source, R.id.edtVerification, "field 'edtVerification'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvGetVer, "field 'tvGetVer' and method 'getVerification'");
    target.tvGetVer = Utils.castView(view, R.id.tvGetVer, "field 'tvGetVer'", TextView.class);
    getVerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getVerification();
      }
    });
    // iv_headLeft and tvXieyi have no field on the activity; only their listeners are bound, and
    // the views are kept just so the listeners can be removed later.
    view = Utils.findRequiredView(source, R.id.iv_headLeft, "method 'backClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvXieyi, "method 'toXieyi'");
    xieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toXieyi();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // The target is copied to a local and the field is cleared first, so a second call fails here
    // with IllegalStateException instead of touching views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_headTitle = null;
    target.edtMobile = null;
    target.edtPwd = null;
    target.edtRePwd = null;
    target.tvRegister = null;
    target.edtVerification = null;
    target.tvGetVer = null;

    // The anonymous listeners capture the activity, so removing them stops these views from
    // holding a reference to it.
    registerView.setOnClickListener(null);
    registerView = null;
    getVerView.setOnClickListener(null);
    getVerView = null;
    backView.setOnClickListener(null);
    backView = null;
    xieyiView.setOnClickListener(null);
    xieyiView = null;
  }
}
