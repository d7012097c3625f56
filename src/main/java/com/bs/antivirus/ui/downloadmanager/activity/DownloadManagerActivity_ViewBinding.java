/*
 * Assigns the download manager screen's toolbar and expandable list fields from its inflated view
 * tree when constructed, and unbind() nulls them again. The constructor must run before the
 * activity touches either field. A binding can be unbound only once.
 */
package com.bs.antivirus.ui.downloadmanager.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.antivirus.R;
import com.bs.antivirus.ui.downloadmanager.view.PinnedHeaderExpandableListView;

public class DownloadManagerActivity_ViewBinding implements Unbinder {
  private DownloadManagerActivity target;

  @UiThread
  public DownloadManagerActivity_ViewBinding(DownloadManagerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mElvDownload = Utils.findRequiredViewAsType(source, R.id.elv_download, "field 'mElvDownload'", PinnedHeaderExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadManagerActivity target = this.target;
    // A second unbind() call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what lets a repeated unbind() be detected.
    this.target = null;

    target.mToolbar = null;
    target.mElvDownload = null;
  }
}
