/*
 * Links DiyWallFragment's annotated fields and click handlers to the views in a given root view,
 * and undoes the link on unbind. The constructor looks up each required view by id, casts it to
 * its field's type, and attaches debouncing click listeners that call clickToTop and addPosts.
 * unbind clears the four fields and both listeners, and it may be called only once.
 */
package com.torrazo.emojikingdom.fragment.emoji;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrazo.emojidaren.R;

public class DiyWallFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private DiyWallFragment target;

  /**
   * Held only so that unbind can detach its click listener.
   */
  private View toTopView;

  private View addPostsView;

  @UiThread
  public DiyWallFragment_ViewBinding(final DiyWallFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is absent, and the description string names the field in
    // that failure.
    target.srlOuter = Utils.findRequiredViewAsType(source, R.id.srlOuter, "field 'srlOuter'", SwipeRefreshLayout.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivToTop, "field 'ivToTop' and method 'clickToTop'");
    target.ivToTop = Utils.castView(view, R.id.ivToTop, "field 'ivToTop'", ImageView.class);
    toTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickToTop();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAddPosts, "field 'ivAddPosts' and method 'addPosts'");
    target.ivAddPosts = Utils.castView(view, R.id.ivAddPosts, "field 'ivAddPosts'", ImageView.class);
    addPostsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addPosts();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiyWallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlOuter = null;
    target.rvContent = null;
    target.ivToTop = null;
    target.ivAddPosts = null;

    // The listeners capture the fragment, so removing them releases that reference from the views.
    toTopView.setOnClickListener(null);
    toTopView = null;
    addPostsView.setOnClickListener(null);
    addPostsView = null;
  }
}
