/*
 * Binds the FeedBackActivity layout: it fills four view fields and routes the submit button and
 * back arrow to activity methods. It keeps those two clickable views itself so unbind can detach
 * their listeners. unbind must run at most once per binding.
 */
package com.torrazo.emojikingdom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrazo.emojidaren.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A second unbind call detects the null and throws.
   */
  private FeedBackActivity target;

  private View submitView;

  private View headLeftView;

  /**
   * Runs on the UI thread. Each lookup throws if its id is missing from source, and the
   * description string names the missing binding.
   */
  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.tv_headTitle = Utils.findRequiredViewAsType(source, R.id.tv_headTitle, "field 'tv_headTitle'", TextView.class);
    target.edt_content = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edt_content'", EditText.class);
    target.edt_contact = Utils.findRequiredViewAsType(source, R.id.edt_contact, "field 'edt_contact'", EditText.class);
    // The submit button is found once, stored as btn_submit and given the debounced click
    // listener, so the field and the click handler share one view.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submitClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitClick();
      }
    });
    // The back arrow has a click binding but no activity field, so only this class holds it.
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
    // The local copy lets the field be nulled first. A repeated call then fails at the check
    // before any view is touched.
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_headTitle = null;
    target.edt_content = null;
    target.edt_contact = null;
    target.btn_submit = null;

    // Removing the listeners drops the references they hold to the activity.
    submitView.setOnClickListener(null);
    submitView = null;
    headLeftView.setOnClickListener(null);
    headLeftView = null;
  }
}
