/*
 * Unbinder for AtRiskAdapter.ItemViewHolder. Its constructor finds six views of the row by id and
 * assigns them to the holder's fields, and unbind sets those fields back to null.
 * findRequiredViewAsType throws when a view is missing or has a different type, so the row layout
 * must contain every one of these ids.
 */
package com.bs.antivirus.ui.antivirus.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.antivirus.R;

public class AtRiskAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private AtRiskAdapter.ItemViewHolder target;

  @UiThread
  public AtRiskAdapter$ItemViewHolder_ViewBinding(AtRiskAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the lookup fails.
    target.mIvAppLogo = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIvAppLogo'", ImageView.class);
    target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.app_name_tv, "field 'mTvAppName'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.description_tv, "field 'descriptionTv'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content_rl, "field 'content'", RelativeLayout.class);
    target.mTextViewIgnore = Utils.findRequiredViewAsType(source, R.id.ignore_tv, "field 'mTextViewIgnore'", TextView.class);
    target.mTextViewUninstall = Utils.findRequiredViewAsType(source, R.id.unistall_tv, "field 'mTextViewUninstall'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtRiskAdapter.ItemViewHolder target = this.target;
    // Unbinding works only once. The first call clears target, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAppLogo = null;
    target.mTvAppName = null;
    target.descriptionTv = null;
    target.content = null;
    target.mTextViewIgnore = null;
    target.mTextViewUninstall = null;
  }
}
