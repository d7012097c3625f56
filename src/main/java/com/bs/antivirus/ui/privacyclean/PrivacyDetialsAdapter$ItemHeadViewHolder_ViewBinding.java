/*
 * Connects the header row's views to the fields of PrivacyDetialsAdapter.ItemHeadViewHolder and
 * clears them again. The constructor looks up each field's view by id under the inflated row. If a
 * view is missing or has another type, the lookup fails with a message that names the field.
 * unbind nulls the fields, and it must follow exactly one construction.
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

public class PrivacyDetialsAdapter$ItemHeadViewHolder_ViewBinding implements Unbinder {
  private PrivacyDetialsAdapter.ItemHeadViewHolder target;

  @UiThread
  public PrivacyDetialsAdapter$ItemHeadViewHolder_ViewBinding(
      PrivacyDetialsAdapter.ItemHeadViewHolder target, View source) {
    this.target = target;

    target.mIvAppLogo = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIvAppLogo'", ImageView.class);
    target.appName = Utils.findRequiredViewAsType(source, R.id.app_name_tv, "field 'appName'", TextView.class);
    target.packageName = Utils.findRequiredViewAsType(source, R.id.package_name, "field 'packageName'", TextView.class);
    target.permission_count_tv = Utils.findRequiredViewAsType(source, R.id.permission_count_tv, "field 'permission_count_tv'", TextView.class);
    // content_rl is the row's container, the same id the item holder binds for its clickable area.
    target.content = Utils.findRequiredViewAsType(source, R.id.content_rl, "field 'content'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyDetialsAdapter.ItemHeadViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a second unbind finds null and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAppLogo = null;
    target.appName = null;
    target.packageName = null;
    target.permission_count_tv = null;
    target.content = null;
  }
}
