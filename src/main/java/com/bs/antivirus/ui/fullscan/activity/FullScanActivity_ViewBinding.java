/*
 * Connects FullScanActivity's annotated fields and click handler to the views under a root view.
 * The constructor looks up each view by ID in source, checks its type and assigns it to the
 * matching field, failing with an exception that names the field if a view is missing. The
 * remove-all button also gets a click listener that forwards to onViewClicked. unbind reverses
 * this: it nulls every field and detaches that listener, and it may be called only once.
 */
package com.bs.antivirus.ui.fullscan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.antivirus.R;
import com.bs.antivirus.widget.FunRecommendLayout;
import com.bs.antivirus.widget.antivirus.scanview.AntivirusScanView;

public class FullScanActivity_ViewBinding implements Unbinder {
  private FullScanActivity target;

  /**
   * Kept so unbind can detach the click listener after the target's field has been cleared.
   */
  private View viewBtnRemoveAll;

  @UiThread
  public FullScanActivity_ViewBinding(final FullScanActivity target, View source) {
    this.target = target;

    View view;
    target.mAntivirusScanView = Utils.findRequiredViewAsType(source, R.id.scan_view, "field 'mAntivirusScanView'", AntivirusScanView.class);
    target.mTvScanFileNum = Utils.findRequiredViewAsType(source, R.id.tv_scan_file_num, "field 'mTvScanFileNum'", TextView.class);
    target.mTvScanFilePath = Utils.findRequiredViewAsType(source, R.id.tv_scan_file_path, "field 'mTvScanFilePath'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.tv_scanned_item, "field 'mRecyclerView'", RecyclerView.class);
    target.mIvAnimCenter = Utils.findRequiredViewAsType(source, R.id.iv_anim_center, "field 'mIvAnimCenter'", ImageView.class);
    target.mLlCenter = Utils.findRequiredViewAsType(source, R.id.ll_center, "field 'mLlCenter'", LinearLayout.class);
    // The button is looked up once and used both as the field and as the click source, so the
    // error text names both.
    view = Utils.findRequiredView(source, R.id.btn_remove_all, "field 'mBtnRemoveAll' and method 'onViewClicked'");
    target.mBtnRemoveAll = Utils.castView(view, R.id.btn_remove_all, "field 'mBtnRemoveAll'", Button.class);
    viewBtnRemoveAll = view;
    // The debouncing listener drops clicks that arrive before the main thread re-enables it after
    // the previous click, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollview, "field 'mNestedScrollView'", NestedScrollView.class);
    target.scan_rl = Utils.findRequiredViewAsType(source, R.id.scan_rl, "field 'scan_rl'", RelativeLayout.class);
    target.mFunRecommendLayout = Utils.findRequiredViewAsType(source, R.id.fl_recommend, "field 'mFunRecommendLayout'", FunRecommendLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullScanActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code that touches these views sees null, which is why onFileScanned
    // checks mTvScanFilePath.
    target.mAntivirusScanView = null;
    target.mTvScanFileNum = null;
    target.mTvScanFilePath = null;
    target.mRecyclerView = null;
    target.mIvAnimCenter = null;
    target.mLlCenter = null;
    target.mBtnRemoveAll = null;
    target.mToolbar = null;
    target.mNestedScrollView = null;
    target.scan_rl = null;
    target.mFunRecommendLayout = null;

    // Removing the listener stops clicks from reaching an activity that no longer holds its views.
    viewBtnRemoveAll.setOnClickListener(null);
    viewBtnRemoveAll = null;
  }
}
