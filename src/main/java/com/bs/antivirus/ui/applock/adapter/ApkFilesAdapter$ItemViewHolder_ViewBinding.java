/*
 * Fills a list row holder's name and version text views from its item view and clears them again
 * on unbind, which throws if called a second time.
 */
package com.bs.antivirus.ui.applock.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.antivirus.R;

public class ApkFilesAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ApkFilesAdapter.ItemViewHolder target;

  @UiThread
  public ApkFilesAdapter$ItemViewHolder_ViewBinding(ApkFilesAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mTvApkName = Utils.findRequiredViewAsType(source, R.id.tv_apk_name, "field 'mTvApkName'", TextView.class);
    target.mTvApkVersion = Utils.findRequiredViewAsType(source, R.id.tv_apk_version, "field 'mTvApkVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApkFilesAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the null check above catch any later unbind call.
    this.target = null;

    target.mTvApkName = null;
    target.mTvApkVersion = null;
  }
}
