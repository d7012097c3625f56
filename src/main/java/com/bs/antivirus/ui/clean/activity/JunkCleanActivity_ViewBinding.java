/*
 * Connects the junk-clean screen's layout to JunkCleanActivity by storing each required view from
 * the inflated hierarchy into the activity's fields. It also routes clicks on the stop and clean
 * buttons to the activity's single onViewClicked handler. The constructor does all the binding
 * work and runs on the UI thread. unbind() reverses it exactly once, clearing every field and
 * detaching both click listeners so the views stop referring back to the activity.
 */
package com.bs.antivirus.ui.clean.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.antivirus.R;
import com.bs.antivirus.widget.clean.JunkCleanBottomLayout;

public class JunkCleanActivity_ViewBinding implements Unbinder {
  /**
   * Target activity, kept until unbind(); null afterwards is what makes a second unbind() fail.
   */
  private JunkCleanActivity activity;

  /**
   * Held only so unbind() can remove the click listener it installed on the stop button.
   */
  private View btnStopView;

  /**
   * Held only so unbind() can remove the click listener it installed on the clean button.
   */
  private View btnCleanView;

  @UiThread
  public JunkCleanActivity_ViewBinding(JunkCleanActivity activity, View view) {
    this.activity = activity;
    // Each findRequiredViewAsType call fails at bind time if the id is absent or the view is not
    // of the given class; the quoted field name goes into that error message.
    activity.mToolbar = Utils.findRequiredViewAsType(view, R.id.rl_toolbar, "field 'mToolbar'", Toolbar.class);
    activity.mTvJunkSize = Utils.findRequiredViewAsType(view, R.id.tv_junk_size, "field 'mTvJunkSize'", TextView.class);
    activity.mTvJunkUnit = Utils.findRequiredViewAsType(view, R.id.tv_junk_unit, "field 'mTvJunkUnit'", TextView.class);
    activity.mTvScan = Utils.findRequiredViewAsType(view, R.id.tv_scan, "field 'mTvScan'", TextView.class);
    activity.mFlData = Utils.findRequiredViewAsType(view, R.id.fl_data, "field 'mFlData'", FrameLayout.class);
    activity.mBlItemState = Utils.findRequiredViewAsType(view, R.id.bl_item_state, "field 'mBlItemState'", JunkCleanBottomLayout.class);
    // The stop button is looked up as a plain View first, because the same reference is needed
    // both for the typed field and for attaching the listener.
    View view1 = Utils.findRequiredView(view, R.id.btn_stop, "field 'mBtnStop' and method 'onViewClicked'");
    activity.mBtnStop = Utils.castView(view1, R.id.btn_stop, "field 'mBtnStop'", Button.class);
    btnStopView = view1;
    // The debouncing listener drops rapid repeat taps, so one press triggers onViewClicked only
    // once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same handler, so onViewClicked must tell them apart by the clicked
        // view's id.
        activity.onViewClicked(p0);
      }
    });
    activity.mRlBottom1 = Utils.findRequiredViewAsType(view, R.id.rl_bottom_1, "field 'mRlBottom1'", RelativeLayout.class);
    activity.mRlBottom2 = Utils.findRequiredViewAsType(view, R.id.rl_bottom_2, "field 'mRlBottom2'", RelativeLayout.class);
    View view2 = Utils.findRequiredView(view, R.id.btn_clean, "field 'mBtnClean' and method 'onViewClicked'");
    activity.mBtnClean = Utils.castView(view2, R.id.btn_clean, "field 'mBtnClean'", Button.class);
    btnCleanView = view2;
    // Same arrangement as the stop button: debounced, and sent to onViewClicked with the clean
    // button as argument.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.mRvScanResult = Utils.findRequiredViewAsType(view, R.id.rv_scan_result, "field 'mRvScanResult'", RecyclerView.class);
    activity.mRlJunkFound = Utils.findRequiredViewAsType(view, R.id.rl_junk_clean_found, "field 'mRlJunkFound'", RelativeLayout.class);
    activity.mIvScanFan = Utils.findRequiredViewAsType(view, R.id.iv_scan_fan, "field 'mIvScanFan'", ImageView.class);
    activity.mIvProgress = Utils.findRequiredViewAsType(view, R.id.iv_progress, "field 'mIvProgress'", ImageView.class);
    activity.mTvCleanSize = Utils.findRequiredViewAsType(view, R.id.tv_clean_size, "field 'mTvCleanSize'", TextView.class);
    activity.mTvCleanUnit = Utils.findRequiredViewAsType(view, R.id.tv_clean_unit, "field 'mTvCleanUnit'", TextView.class);
    activity.mFlHeader = Utils.findRequiredViewAsType(view, R.id.fl_header, "field 'mFlHeader'", FrameLayout.class);
    activity.mTvScanFinishRate = Utils.findRequiredViewAsType(view, R.id.tv_scan_finish_rate, "field 'mTvScanFinishRate'", TextView.class);
    activity.mTvSelectedSize = Utils.findRequiredViewAsType(view, R.id.tv_selected_size, "field 'mTvSelectedSize'", TextView.class);
    activity.mRlCleaningRootLayout = Utils.findRequiredViewAsType(view, R.id.rl_cleaning_root_layout, "field 'mRlCleaningRootLayout'", CoordinatorLayout.class);
    activity.mRlData = Utils.findRequiredViewAsType(view, R.id.rl_data, "field 'mRlData'", RelativeLayout.class);
    activity.mRLBg = Utils.findRequiredViewAsType(view, R.id.rl_junk_clean_bg, "field 'mRLBg'", RelativeLayout.class);
    // The field bottom_sheet is bound from the id bootomsheet; the two spellings differ, and the
    // id must match the layout as written.
    activity.bottom_sheet = Utils.findRequiredViewAsType(view, R.id.bootomsheet, "field 'bottom_sheet'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the activity's views are released.
    JunkCleanActivity activity = this.activity;
    if (activity == null) {
      // A second unbind() lands here because the first one nulled the activity reference.
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.activity = null;
      activity.mToolbar = null;
      activity.mTvJunkSize = null;
      activity.mTvJunkUnit = null;
      activity.mTvScan = null;
      activity.mFlData = null;
      activity.mBlItemState = null;
      activity.mBtnStop = null;
      activity.mRlBottom1 = null;
      activity.mRlBottom2 = null;
      activity.mBtnClean = null;
      activity.mRvScanResult = null;
      activity.mRlJunkFound = null;
      activity.mIvScanFan = null;
      activity.mIvProgress = null;
      activity.mTvCleanSize = null;
      activity.mTvCleanUnit = null;
      activity.mFlHeader = null;
      activity.mTvScanFinishRate = null;
      activity.mTvSelectedSize = null;
      activity.mRlCleaningRootLayout = null;
      activity.mRlData = null;
      activity.mRLBg = null;
      activity.bottom_sheet = null;

      // Removing the listeners drops the views' references to the activity captured in the
      // anonymous listeners; the view fields are then nulled too.
      btnStopView.setOnClickListener(null);
      btnStopView = null;
      btnCleanView.setOnClickListener(null);
      btnCleanView = null;
    }
  }
}
