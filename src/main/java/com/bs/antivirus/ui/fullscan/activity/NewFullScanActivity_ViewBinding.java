/*
 * Fills NewFullScanActivity's scan, list, layout, toolbar and recommendation view fields by id
 * from the given root. It wires the remove-all button to target.onViewClicked. The button view is
 * also kept in btnRemoveAllView, because unbind needs it to detach the click listener after it has
 * nulled the activity's fields. Each required lookup fails at once if its view is missing or has
 * the wrong type.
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

public class NewFullScanActivity_ViewBinding implements Unbinder {
  private NewFullScanActivity target;

  private View btnRemoveAllView;

  @UiThread
  public NewFullScanActivity_ViewBinding(final NewFullScanActivity target, View source) {
    this.target = target;

    View view;
    target.mAntivirusScanView = Utils.findRequiredViewAsType(source, R.id.scan_view, "field 'mAntivirusScanView'", AntivirusScanView.class);
    target.mTvScanFileNum = Utils.findRequiredViewAsType(source, R.id.tv_scan_file_num, "field 'mTvScanFileNum'", TextView.class);
    target.mTvScanFilePath = Utils.findRequiredViewAsType(source, R.id.tv_scan_file_path, "field 'mTvScanFilePath'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.tv_scanned_item, "field 'mRecyclerView'", RecyclerView.class);
    target.mIvAnimCenter = Utils.findRequiredViewAsType(source, R.id.iv_anim_center, "field 'mIvAnimCenter'", ImageView.class);
    target.mLlCenter = Utils.findRequiredViewAsType(source, R.id.ll_center, "field 'mLlCenter'", LinearLayout.class);
    // The button is first found as a plain View and then cast, because the same view serves both
    // the field and the click listener. The description string names both, so an error for a
    // missing view mentions the method too.
    view = Utils.findRequiredView(source, R.id.btn_remove_all, "field 'mBtnRemoveAll' and method 'onViewClicked'");
    target.mBtnRemoveAll = Utils.castView(view, R.id.btn_remove_all, "field 'mBtnRemoveAll'", Button.class);
    btnRemoveAllView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks. Each accepted click is
    // forwarded to onViewClicked with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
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
    NewFullScanActivity target = this.target;
    // Clearing target first makes unbind work only once. A repeat call throws instead of touching
    // null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Removing the listener stops the button from keeping the anonymous listener, which refers
    // back to the activity. btnRemoveAllView was set in the constructor, so it is non-null on the
    // first unbind.
    btnRemoveAllView.setOnClickListener(null);
    btnRemoveAllView = null;
  }
}
