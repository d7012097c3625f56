/*
 * Puts the fragment's recycler view into mRvUninstall by id, and unbind nulls it again, throwing
 * if the binding was already cleared.
 */
package com.bs.antivirus.ui.applock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.antivirus.R;

public class UninstallFragment_ViewBinding implements Unbinder {
  private UninstallFragment target;

  @UiThread
  public UninstallFragment_ViewBinding(UninstallFragment target, View source) {
    this.target = target;

    target.mRvUninstall = Utils.findRequiredViewAsType(source, R.id.rv_uninstall, "field 'mRvUninstall'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UninstallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target null, a repeat unbind fails at the check above instead of touching the fragment.
    this.target = null;

    target.mRvUninstall = null;
  }
}
