/*
 * Binds the three views of a row in the new full-scan list to CommonViewHolder's fields, then
 * clears them again. The constructor looks up the root layout, the name text and the icon by id in
 * the inflated row. unbind nulls those fields so the holder no longer holds the views, and it may
 * run only once per binding.
 */
package com.bs.antivirus.ui.fullscan.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.antivirus.R;

public class NewFullScanRecyclerAdapter$CommonViewHolder_ViewBinding implements Unbinder {
  private NewFullScanRecyclerAdapter.CommonViewHolder target;

  @UiThread
  public NewFullScanRecyclerAdapter$CommonViewHolder_ViewBinding(
      NewFullScanRecyclerAdapter.CommonViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row lacks this id or the view has another type, so the
    // row layout must contain all three ids.
    target.mLLRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLLRoot'", LinearLayout.class);
    target.mTvRiskName = Utils.findRequiredViewAsType(source, R.id.tv_risk_name, "field 'mTvRiskName'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFullScanRecyclerAdapter.CommonViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLLRoot = null;
    target.mTvRiskName = null;
    target.icon = null;
  }
}
