/*
 * Fills FullScanFinishActivity's seven view fields by id from the given root through ButterKnife's
 * Utils. Each lookup fails at once if the view is missing or has the wrong type. unbind later sets
 * every field to null, which is the state the activity's null checks on mIvScanFinishLogo and
 * mLlAd guard against.
 */
package com.bs.antivirus.ui.fullscan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.antivirus.R;
import com.bs.antivirus.widget.FunRecommendLayout;

public class FullScanFinishActivity_ViewBinding implements Unbinder {
  private FullScanFinishActivity target;

  @UiThread
  public FullScanFinishActivity_ViewBinding(FullScanFinishActivity target, View source) {
    this.target = target;

    target.mIvScanFinishLogo = Utils.findRequiredViewAsType(source, R.id.iv_scan_finish_logo, "field 'mIvScanFinishLogo'", ImageView.class);
    target.mTvScanAllSafe = Utils.findRequiredViewAsType(source, R.id.tv_scan_all_safe, "field 'mTvScanAllSafe'", TextView.class);
    target.mTvScanAllSafeText = Utils.findRequiredViewAsType(source, R.id.tv_scan_all_safe_text, "field 'mTvScanAllSafeText'", TextView.class);
    target.mLlAd = Utils.findRequiredViewAsType(source, R.id.ll_ad, "field 'mLlAd'", FrameLayout.class);
    target.mRlRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_root_layout, "field 'mRlRootLayout'", RelativeLayout.class);
    target.mFlRecommend = Utils.findRequiredViewAsType(source, R.id.fl_recommend, "field 'mFlRecommend'", FunRecommendLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullScanFinishActivity target = this.target;
    // target is cleared before the fields are nulled, so unbind works only once. A second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvScanFinishLogo = null;
    target.mTvScanAllSafe = null;
    target.mTvScanAllSafeText = null;
    target.mLlAd = null;
    target.mRlRootLayout = null;
    target.mFlRecommend = null;
    target.mToolbar = null;
  }
}
