/*
 * Gives the activity its views for as long as the binding lives. unbind may run once, and a second
 * call throws IllegalStateException.
 */
package com.bs.antivirus.ui.boost.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.antivirus.R;
import com.bs.antivirus.widget.LoadingView;

/**
 * Binds the toolbar, the list and the loading view by id. There are no click handlers, so unbind
 * only clears the fields.
 */
public class AddIgnoreListActivity_ViewBinding implements Unbinder {
  private AddIgnoreListActivity target;

  @UiThread
  public AddIgnoreListActivity_ViewBinding(AddIgnoreListActivity target, View source) {
    this.target = target;

    // Each lookup is required: it fails with a message naming the field when the id is missing or
    // the view has another type, rather than leaving the field null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lvAil = Utils.findRequiredViewAsType(source, R.id.lv_ail, "field 'lvAil'", ListView.class);
    target.viewLoadview = Utils.findRequiredViewAsType(source, R.id.view_loadview, "field 'viewLoadview'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddIgnoreListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the check above catch any later call.
    this.target = null;

    target.toolbar = null;
    target.lvAil = null;
    target.viewLoadview = null;
  }
}
