/*
 * Connects PrivacyCleanActivity's toolbar and list fields to the views with those ids and nulls
 * them again on unbind. unbind may run only once and throws if called a second time.
 */
package com.bs.antivirus.ui.privacyclean;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.antivirus.R;

public class PrivacyCleanActivity_ViewBinding implements Unbinder {
  private PrivacyCleanActivity target;

  @UiThread
  public PrivacyCleanActivity_ViewBinding(PrivacyCleanActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view has another type, so
    // the layout must contain both views.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyCleanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
