/*
 * Binds the ForgetPasswordActivity layout: it fills five view fields and routes the Next button,
 * the get-code button and the back arrow to activity methods. It keeps those three clickable views
 * itself so unbind can detach their listeners. unbind must run at most once per binding.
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

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A second unbind call detects the null and throws IllegalStateException.
   */
  private ForgetPasswordActivity target;

  private View nextView;

  private View getVerView;

  private View headLeftView;

  /**
   * Runs on the UI thread once the layout is set. Each required lookup throws if the id is absent,
   * and the description string names the field or method in the error.
   */
  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.tv_headTitle = Utils.findRequiredViewAsType(source, R.id.tv_headTitle, "field 'tv_headTitle'", TextView.class);
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edtMobile, "field 'edtMobile'", EditText.class);
    // Views that are both a field and a click target are found once and then cast and wired, so
    // the activity field and the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'nextClick'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextClick();
      }
    });
    target.edtVerification = Utils.findRequiredViewAsType(source, R.id.edtVerification, "field 'edtVerification'", EditText.class);
    // tvGetVer is bound both as a field and for clicks. The activity enables and disables this
    // same view while the click listener stays attached.
    view = Utils.findRequiredView(source, R.id.tvGetVer, "field 'tvGetVer' and method 'getVerification'");
    target.tvGetVer = Utils.castView(view, R.id.tvGetVer, "field 'tvGetVer'", TextView.class);
    getVerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getVerification();
      }
    });
    // The back arrow is bound for its click only, so the activity has no field for it.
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
    // The target is copied and then nulled before clearing, so a repeated call fails at the check.
    ForgetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_headTitle = null;
    target.edtMobile = null;
    target.tvNext = null;
    target.edtVerification = null;
    target.tvGetVer = null;

    // Each debounced listener captures the activity. Removing it and dropping the view clears both
    // references.
    nextView.setOnClickListener(null);
    nextView = null;
    getVerView.setOnClickListener(null);
    getVerView = null;
    headLeftView.setOnClickListener(null);
    headLeftView = null;
  }
}
