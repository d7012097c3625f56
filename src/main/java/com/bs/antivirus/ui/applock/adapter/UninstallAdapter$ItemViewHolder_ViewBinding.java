/*
 * Fills a row holder's icon, name and uninstall views from its item view and nulls them in unbind,
 * which throws if the binding was already cleared.
 */
package com.bs.antivirus.ui.applock.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.antivirus.R;

public class UninstallAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private UninstallAdapter.ItemViewHolder target;

  @UiThread
  public UninstallAdapter$ItemViewHolder_ViewBinding(UninstallAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mIvAppIcon = Utils.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'mIvAppIcon'", ImageView.class);
    target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mTvAppName'", TextView.class);
    // The uninstall text view is the row's only tap target, and UninstallAdapter attaches its
    // click listener here rather than to the whole row.
    target.mTvUninstall = Utils.findRequiredViewAsType(source, R.id.tv_uninstall, "field 'mTvUninstall'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UninstallAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any later call hit the check above.
    this.target = null;

    target.mIvAppIcon = null;
    target.mTvAppName = null;
    target.mTvUninstall = null;
  }
}
