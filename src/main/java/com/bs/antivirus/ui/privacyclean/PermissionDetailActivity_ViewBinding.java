/*
 * Connects PermissionDetailActivity's toolbar and list fields to their views and routes taps on
 * the uninstall button to onViewClick. unbind clears the fields and removes the button's click
 * listener, and it may run only once.
 */
package com.bs.antivirus.ui.privacyclean;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.antivirus.R;

public class PermissionDetailActivity_ViewBinding implements Unbinder {
  private PermissionDetailActivity target;

  /**
   * Held so that unbind can detach the click listener attached below.
   */
  private View unistallButton;

  @UiThread
  public PermissionDetailActivity_ViewBinding(
      final PermissionDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.button_unistall, "method 'onViewClick'");
    unistallButton = view;
    // ButterKnife's debouncing listener ignores further clicks that arrive in quick succession, so
    // a double tap calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;

    // Detaching the listener stops the button from reaching the activity after unbinding.
    unistallButton.setOnClickListener(null);
    unistallButton = null;
  }
}
