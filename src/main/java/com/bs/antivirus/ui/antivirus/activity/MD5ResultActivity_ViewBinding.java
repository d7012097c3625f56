/*
 * Looks up the MD5 result screen's toolbar, icon and three text views in the given root view and
 * stores them in the activity's fields. It also sends clicks on the remove button to the
 * activity's onViewClicked. unbind undoes both steps and may run only once for each binding.
 */
package com.bs.antivirus.ui.antivirus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.antivirus.R;

/**
 * This binds the MD5ResultActivity views and the remove click.
 */
public class MD5ResultActivity_ViewBinding implements Unbinder {
  private MD5ResultActivity target;

  /**
   * Held only so unbind can detach the click listener, since the activity has no field for this
   * button.
   */
  private View btnMd5RemoveView;

  @UiThread
  public MD5ResultActivity_ViewBinding(final MD5ResultActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_md5_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_md5_name, "field 'mTvName'", TextView.class);
    target.mTvMd5 = Utils.findRequiredViewAsType(source, R.id.tv_md5_value, "field 'mTvMd5'", TextView.class);
    target.mTvResults = Utils.findRequiredViewAsType(source, R.id.tv_md5_results, "field 'mTvResults'", TextView.class);
    // The button is required: if the layout lacks this id, the lookup fails instead of leaving the
    // click unwired.
    view = Utils.findRequiredView(source, R.id.btn_md5_remove, "method 'onViewClicked'");
    btnMd5RemoveView = view;
    // The debouncing listener lets one click through and drops the ones that follow it closely, so
    // a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MD5ResultActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mIvIcon = null;
    target.mTvName = null;
    target.mTvMd5 = null;
    target.mTvResults = null;

    btnMd5RemoveView.setOnClickListener(null);
    btnMd5RemoveView = null;
  }
}
