/*
 * Fills ItemViewHolder's icon, app name, description and clickable content fields from a
 * privacy-clean row and nulls them on unbind. The lookups use the row layout's ids, and unbind
 * throws if the bindings were already cleared.
 */
package com.bs.antivirus.ui.privacyclean;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.antivirus.R;

public class PrivacyCleanAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private PrivacyCleanAdapter.ItemViewHolder target;

  @UiThread
  public PrivacyCleanAdapter$ItemViewHolder_ViewBinding(PrivacyCleanAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // The field mIvAppLogo is bound to the view with id icon, not to an id matching its own name.
    target.mIvAppLogo = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIvAppLogo'", ImageView.class);
    target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.app_name_tv, "field 'mTvAppName'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.description_tv, "field 'descriptionTv'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content_rl, "field 'content'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyCleanAdapter.ItemViewHolder target = this.target;
    // The target reference is dropped first, so a second call fails at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAppLogo = null;
    target.mTvAppName = null;
    target.descriptionTv = null;
    target.content = null;
  }
}
