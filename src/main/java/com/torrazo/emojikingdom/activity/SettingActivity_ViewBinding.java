/*
 * Connects SettingActivity to its layout: the constructor finds eight views that the activity
 * keeps in fields and connects fourteen clickable views to its handler methods, and unbind()
 * undoes both. Five views are both fields and click targets, three are fields only, and nine have
 * listeners only. Each clickable view is kept in its own View field, because unbind() needs it to
 * remove the listener. A required id missing from the layout makes the constructor throw.
 */
package com.torrazo.emojikingdom.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrazo.emojidaren.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null here marks the binding as already cleared.
   */
  private SettingActivity target;

  private View logoutView;

  private View listAnimView;

  private View gifAnimView;

  private View showFloatView;

  private View modifyPsdView;

  private View backView;

  private View wodexingquView;

  private View aboutUsView;

  private View clearCacheView;

  private View checkUpdateView;

  private View helpAndFeedbackView;

  private View shareView;

  private View supportView;

  private View tougaoView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    target.tv_headTitle = Utils.findRequiredViewAsType(source, R.id.tv_headTitle, "field 'tv_headTitle'", TextView.class);
    target.tvPath = Utils.findRequiredViewAsType(source, R.id.tvPath, "field 'tvPath'", TextView.class);
    // btn_logout is looked up once as a View, cast for the activity field, and kept in logoutView,
    // so the field and the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btn_logout' and method 'logoutClick'");
    target.btn_logout = Utils.castView(view, R.id.btn_logout, "field 'btn_logout'", Button.class);
    logoutView = view;
    // DebouncingOnClickListener suppresses a click that arrives before the previous one has been
    // handled, so a fast double tap does not log out twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logoutClick();
      }
    });
    // For the three image toggles, the field and the click target are the same view, so the
    // selected state that SettingActivity sets in openListAnim, openGifAnim and openFloat lands on
    // the view the user taps.
    view = Utils.findRequiredView(source, R.id.ivListAnim, "field 'ivListAnim' and method 'openListAnim'");
    target.ivListAnim = Utils.castView(view, R.id.ivListAnim, "field 'ivListAnim'", ImageView.class);
    listAnimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openListAnim();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGifAnim, "field 'ivGifAnim' and method 'openGifAnim'");
    target.ivGifAnim = Utils.castView(view, R.id.ivGifAnim, "field 'ivGifAnim'", ImageView.class);
    gifAnimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openGifAnim();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShowFloat, "field 'ivShowFloat' and method 'openFloat'");
    target.ivShowFloat = Utils.castView(view, R.id.ivShowFloat, "field 'ivShowFloat'", ImageView.class);
    showFloatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openFloat();
      }
    });
    // The row and the divider ivLineModifaPsd bound after it are both fields, because
    // SettingActivity changes their visibility together.
    view = Utils.findRequiredView(source, R.id.llModifyPsd, "field 'llModifyPsd' and method 'modifyPsd'");
    target.llModifyPsd = Utils.castView(view, R.id.llModifyPsd, "field 'llModifyPsd'", LinearLayout.class);
    modifyPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyPsd();
      }
    });
    target.ivLineModifaPsd = Utils.findRequiredViewAsType(source, R.id.ivLineModifaPsd, "field 'ivLineModifaPsd'", ImageView.class);
    // From here on the views have listeners only: the activity has no field for them, so each is
    // kept only in this class for unbind().
    view = Utils.findRequiredView(source, R.id.iv_headLeft, "method 'backClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wodexingqu, "method 'goToWodexingqu'");
    wodexingquView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToWodexingqu();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about_us, "method 'aboutUsClick'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.aboutUsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear_cache, "method 'clearCache'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearCache();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_update, "method 'checkUpdateClick'");
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkUpdateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llHelpAndFeedback, "method 'toHelpAndFeedback'");
    helpAndFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toHelpAndFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'shareClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_support, "method 'supportClick'");
    supportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.supportClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tougao, "method 'tougaoClick'");
    tougaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tougaoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // The target is read into a local and the field cleared before anything else, so a repeat call
    // throws IllegalStateException instead of calling setOnClickListener on views that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_headTitle = null;
    target.tvPath = null;
    target.btn_logout = null;
    target.ivListAnim = null;
    target.ivGifAnim = null;
    target.ivShowFloat = null;
    target.llModifyPsd = null;
    target.ivLineModifaPsd = null;

    // Removing each listener drops that listener's reference to the activity. Each stored view is
    // then set to null, so the binding keeps no views after unbind().
    logoutView.setOnClickListener(null);
    logoutView = null;
    listAnimView.setOnClickListener(null);
    listAnimView = null;
    gifAnimView.setOnClickListener(null);
    gifAnimView = null;
    showFloatView.setOnClickListener(null);
    showFloatView = null;
    modifyPsdView.setOnClickListener(null);
    modifyPsdView = null;
    backView.setOnClickListener(null);
    backView = null;
    wodexingquView.setOnClickListener(null);
    wodexingquView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    helpAndFeedbackView.setOnClickListener(null);
    helpAndFeedbackView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    supportView.setOnClickListener(null);
    supportView = null;
    tougaoView.setOnClickListener(null);
    tougaoView = null;
  }
}
