/*
 * Binds the seven view fields of a PrivacyItemHolder to the views in its row layout and clears
 * them again on unbind. The constructor looks up each resource id under source and casts it to the
 * field's type. If a required view is missing, the lookup fails, and the quoted field name appears
 * in the error message. unbind may run only once.
 */
package com.bs.antivirus.ui.antivirus.adapter.multitype;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.antivirus.R;

public class PrivacyItemViewBinder$PrivacyItemHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind; a null value marks the bindings as already cleared.
   */
  private PrivacyItemViewBinder.PrivacyItemHolder target;

  @UiThread
  public PrivacyItemViewBinder$PrivacyItemHolder_ViewBinding(PrivacyItemViewBinder.PrivacyItemHolder target,
      View source) {
    this.target = target;

    // Lookups run in field order, so the first missing id stops the constructor and later fields
    // stay unset.
    target.mIvAppLogo = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIvAppLogo'", ImageView.class);
    target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.app_name_tv, "field 'mTvAppName'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.description_tv, "field 'descriptionTv'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content_rl, "field 'content'", RelativeLayout.class);
    target.mTextViewIgnore = Utils.findRequiredViewAsType(source, R.id.ignore_tv, "field 'mTextViewIgnore'", TextView.class);
    target.mTextViewUninstall = Utils.findRequiredViewAsType(source, R.id.unistall_tv, "field 'mTextViewUninstall'", TextView.class);
    target.mImageViewRight = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'mImageViewRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyItemViewBinder.PrivacyItemHolder target = this.target;
    // A second unbind call finds target null and throws here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so even a repeat call that interleaves sees the
    // cleared state.
    this.target = null;

    target.mIvAppLogo = null;
    target.mTvAppName = null;
    target.descriptionTv = null;
    target.content = null;
    target.mTextViewIgnore = null;
    target.mTextViewUninstall = null;
    target.mImageViewRight = null;
  }
}
