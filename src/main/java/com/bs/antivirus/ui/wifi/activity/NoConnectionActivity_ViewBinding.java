/*
 * Connects NoConnectionActivity's top bar, button and toolbar fields to their views and routes
 * button clicks to onViewClicked. The button's view is found once, cast to Button for the field
 * and then given a debouncing listener. unbind clears the fields and detaches that listener, and a
 * second call throws.
 */
package com.bs.antivirus.ui.wifi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.antivirus.R;

public class NoConnectionActivity_ViewBinding implements Unbinder {
  private NoConnectionActivity target;

  /**
   * Keeps the button view after the activity's field is cleared, so unbind can still remove its
   * click listener.
   */
  private View clickView;

  @UiThread
  public NoConnectionActivity_ViewBinding(final NoConnectionActivity target, View source) {
    this.target = target;

    View view;
    target.mLlTopBar = Utils.findRequiredViewAsType(source, R.id.ll_top_bar, "field 'mLlTopBar'", LinearLayout.class);
    // The lookup message names both the field and the method, since a missing button breaks both
    // the field and the click binding.
    view = Utils.findRequiredView(source, R.id.btn_choose_other_wifi, "field 'mBtnChooseOtherWifi' and method 'onViewClicked'");
    target.mBtnChooseOtherWifi = Utils.castView(view, R.id.btn_choose_other_wifi, "field 'mBtnChooseOtherWifi'", Button.class);
    clickView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoConnectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlTopBar = null;
    target.mBtnChooseOtherWifi = null;
    target.mToolbar = null;

    // Detaching the listener drops its reference to target, which would otherwise keep the
    // activity reachable through the view.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
