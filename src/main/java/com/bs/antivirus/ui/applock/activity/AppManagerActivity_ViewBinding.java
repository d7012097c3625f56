/*
 * Connects AppManagerActivity to its layout. It fills the tab, app bar, pager and toolbar fields
 * by id, and it sends clicks on the download-manager row to onViewClicked. The row view is kept so
 * that unbind can remove its listener. unbind clears everything once and throws on a second call.
 */
package com.bs.antivirus.ui.applock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.antivirus.R;

public class AppManagerActivity_ViewBinding implements Unbinder {
  private AppManagerActivity target;

  /**
   * Kept only so unbind can detach the click listener it set.
   */
  private View downloadManagerView;

  @UiThread
  public AppManagerActivity_ViewBinding(final AppManagerActivity target, View source) {
    this.target = target;

    View view;
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.mAblAppBar = Utils.findRequiredViewAsType(source, R.id.abl_app_bar, "field 'mAblAppBar'", AppBarLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The description names the handler method, so a missing row view fails with that method in
    // the message.
    view = Utils.findRequiredView(source, R.id.rl_downloadmanager, "method 'onViewClicked'");
    downloadManagerView = view;
    // The debouncing listener ignores clicks that arrive right after an accepted one, so a quick
    // double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppManagerActivity target = this.target;
    // A repeat unbind throws here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;
    target.mAblAppBar = null;
    target.mVp = null;
    target.mToolbar = null;

    // Removing the listener stops the row from calling back into an unbound activity.
    downloadManagerView.setOnClickListener(null);
    downloadManagerView = null;
  }
}
