/*
 * Wires PersonalDataActivity's views and click handlers for ButterKnife. The constructor looks up
 * each id in the source view, stores it in the activity's fields and attaches debounced listeners
 * that call the matching handler, and unbind undoes this. The five listener views are kept in
 * fields so unbind can detach them. unbind may run once; a second call throws.
 */
package com.torrazo.emojikingdom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.widget.CircleImageView;

public class PersonalDataActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private PersonalDataActivity target;

  private View headLeftView;
  private View iconView;
  private View nanView;
  private View nvView;
  private View finishView;

  @UiThread
  public PersonalDataActivity_ViewBinding(final PersonalDataActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with the quoted description when the layout lacks the id, so a renamed
    // id shows up at bind time rather than as a null field.
    target.tv_headTitle = Utils.findRequiredViewAsType(source, R.id.tv_headTitle, "field 'tv_headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_headLeft, "field 'iv_headLeft' and method 'backClick'");
    target.iv_headLeft = Utils.castView(view, R.id.iv_headLeft, "field 'iv_headLeft'", ImageView.class);
    headLeftView = view;
    // DebouncingOnClickListener suppresses rapid repeated taps, so a quick double tap runs
    // backClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_icon, "field 'iv_icon' and method 'iconClick'");
    target.iv_icon = Utils.castView(view, R.id.iv_icon, "field 'iv_icon'", CircleImageView.class);
    iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iconClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNan, "field 'tvNan' and method 'nanClick'");
    target.tvNan = Utils.castView(view, R.id.tvNan, "field 'tvNan'", TextView.class);
    nanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nanClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNv, "field 'tvNv' and method 'nvClick'");
    target.tvNv = Utils.castView(view, R.id.tvNv, "field 'tvNv'", TextView.class);
    nvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nvClick();
      }
    });
    target.edt_nickname = Utils.findRequiredViewAsType(source, R.id.edt_nickname, "field 'edt_nickname'", EditText.class);
    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.edt_signature = Utils.findRequiredViewAsType(source, R.id.edt_signature, "field 'edt_signature'", EditText.class);
    // tvFinish gets only a listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.tvFinish, "method 'finishClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Kept in a local before the field is cleared, so the activity's view fields can still be
    // nulled after the guard.
    PersonalDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_headTitle = null;
    target.iv_headLeft = null;
    target.iv_icon = null;
    target.tvNan = null;
    target.tvNv = null;
    target.edt_nickname = null;
    target.et_mobile = null;
    target.edt_signature = null;

    // The saved views stay referenced until here only so their listeners can be removed.
    headLeftView.setOnClickListener(null);
    headLeftView = null;
    iconView.setOnClickListener(null);
    iconView = null;
    nanView.setOnClickListener(null);
    nanView = null;
    nvView.setOnClickListener(null);
    nvView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
