/*
 * Puts the fragment's recycler view into mRvApkFiles by id and nulls it on unbind, which throws if
 * the binding was already cleared.
 */
package com.bs.antivirus.ui.applock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.antivirus.R;

public class ApkFilesFragment_ViewBinding implements Unbinder {
  private ApkFilesFragment target;

  @UiThread
  public ApkFilesFragment_ViewBinding(ApkFilesFragment target, View source) {
    this.target = target;

    target.mRvApkFiles = Utils.findRequiredViewAsType(source, R.id.rv_apk_files, "field 'mRvApkFiles'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApkFilesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind hit the check above.
    this.target = null;

    target.mRvApkFiles = null;
  }
}
