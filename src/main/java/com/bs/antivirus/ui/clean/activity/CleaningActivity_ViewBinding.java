/*
 * Binds the cleaning screen's seven view fields to views found by id under the given root, and
 * clears them again on unbind. Each lookup fails if its id is absent or has another view type.
 * unbind may run once; it clears target first, so a second call throws.
 */
package com.bs.antivirus.ui.clean.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.antivirus.R;

public class CleaningActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses this as its already-cleared flag.
   */
  private CleaningActivity target;

  @UiThread
  public CleaningActivity_ViewBinding(CleaningActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    target.mIvScanFan = Utils.findRequiredViewAsType(source, R.id.iv_scan_fan, "field 'mIvScanFan'", ImageView.class);
    target.mIvProgress = Utils.findRequiredViewAsType(source, R.id.iv_progress, "field 'mIvProgress'", ImageView.class);
    target.mTvCleanSize = Utils.findRequiredViewAsType(source, R.id.tv_clean_size, "field 'mTvCleanSize'", TextView.class);
    target.mTvCleanUnit = Utils.findRequiredViewAsType(source, R.id.tv_clean_unit, "field 'mTvCleanUnit'", TextView.class);
    target.mFlHeader = Utils.findRequiredViewAsType(source, R.id.fl_header, "field 'mFlHeader'", FrameLayout.class);
    target.mTvScanFinishRate = Utils.findRequiredViewAsType(source, R.id.tv_scan_finish_rate, "field 'mTvScanFinishRate'", TextView.class);
    target.mRlRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_root_layout, "field 'mRlRootLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field cleared before the views, so any later unbind
    // call fails the null check.
    CleaningActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views once bindings are released.
    target.mIvScanFan = null;
    target.mIvProgress = null;
    target.mTvCleanSize = null;
    target.mTvCleanUnit = null;
    target.mFlHeader = null;
    target.mTvScanFinishRate = null;
    target.mRlRootLayout = null;
  }
}
