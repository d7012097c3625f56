/*
 * Connects a permission row's name, description and container views to the fields of
 * PrivacyDetialsAdapter.ItemViewHolder. Each lookup is by id and fails with the field's name if
 * the view is absent or has another type. unbind nulls the fields and then refuses a second call.
 */
package com.bs.antivirus.ui.privacyclean;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.antivirus.R;

public class PrivacyDetialsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private PrivacyDetialsAdapter.ItemViewHolder target;

  @UiThread
  public PrivacyDetialsAdapter$ItemViewHolder_ViewBinding(
      PrivacyDetialsAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.permissionName = Utils.findRequiredViewAsType(source, R.id.permission_name_tv, "field 'permissionName'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.description_tv, "field 'descriptionTv'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content_rl, "field 'content'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyDetialsAdapter.ItemViewHolder target = this.target;
    // Clearing this.target before the holder's fields makes any repeat unbind throw, so each
    // binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.permissionName = null;
    target.descriptionTv = null;
    target.content = null;
  }
}
