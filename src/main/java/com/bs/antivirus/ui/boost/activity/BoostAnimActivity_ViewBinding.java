/*
 * Links BoostAnimActivity's annotated fields to views found under a given root view and wires the
 * ignore-list button to the activity's onViewClicked; unbind undoes both. Each lookup is required,
 * so a missing id or a view of the wrong type throws during construction, with the field name in
 * the message. The target reference doubles as a released flag, so unbind works once and a second
 * call throws IllegalStateException.
 */
package com.bs.antivirus.ui.boost.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.antivirus.R;
import com.bs.antivirus.widget.CheckView;
import com.bs.antivirus.widget.FunRecommendLayout;
import com.bs.antivirus.widget.boost.IconSlideView;

public class BoostAnimActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings were already cleared.
   */
  private BoostAnimActivity target;

  /**
   * Kept separately so unbind can still detach the click listener after the target's btAbIgoreist
   * field has been nulled.
   */
  private View btAbIgoreistView;

  /**
   * Marked to run on the UI thread; source must be the root whose hierarchy holds every bound id.
   */
  @UiThread
  public BoostAnimActivity_ViewBinding(final BoostAnimActivity target, View source) {
    this.target = target;

    View view;
    target.viewConfettiview = Utils.findRequiredViewAsType(source, R.id.view_confettiview, "field 'viewConfettiview'", IconSlideView.class);
    target.llAba = Utils.findRequiredViewAsType(source, R.id.ll_aba, "field 'llAba'", LinearLayout.class);
    target.ivAbaisSocket = Utils.findRequiredViewAsType(source, R.id.iv_abais_socket, "field 'ivAbaisSocket'", ImageView.class);
    target.rlAbaisIconSocket = Utils.findRequiredViewAsType(source, R.id.rl_abais_icon_socket, "field 'rlAbaisIconSocket'", CoordinatorLayout.class);
    target.tvAbacpprogress = Utils.findRequiredViewAsType(source, R.id.tv_abacpprogress, "field 'tvAbacpprogress'", TextView.class);
    target.tvAbacpBoosttext = Utils.findRequiredViewAsType(source, R.id.tv_abacp_boosttext, "field 'tvAbacpBoosttext'", TextView.class);
    target.rlAbacpAnimCirProgress = Utils.findRequiredViewAsType(source, R.id.rl_abacp_anim_cir_progress, "field 'rlAbacpAnimCirProgress'", RelativeLayout.class);
    target.rlAbacpCirProgressTop = Utils.findRequiredViewAsType(source, R.id.rl_abacp_cir_progress_top, "field 'rlAbacpCirProgressTop'", RelativeLayout.class);
    target.viewAbacpCheck = Utils.findRequiredViewAsType(source, R.id.view_abacp_check, "field 'viewAbacpCheck'", CheckView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar2 = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'toolbar2'", Toolbar.class);
    target.tvAbacpprogress2 = Utils.findRequiredViewAsType(source, R.id.tv_abacpprogress2, "field 'tvAbacpprogress2'", TextView.class);
    target.ivAbafaFinalTopBest = Utils.findRequiredViewAsType(source, R.id.iv_abafa_final_top_best, "field 'ivAbafaFinalTopBest'", ImageView.class);
    target.tvAbacpBoosttext2 = Utils.findRequiredViewAsType(source, R.id.tv_abacp_boosttext2, "field 'tvAbacpBoosttext2'", TextView.class);
    target.tvAnafaAvaliableMemory = Utils.findRequiredViewAsType(source, R.id.tv_anafa_avaliable_memory, "field 'tvAnafaAvaliableMemory'", TextView.class);
    target.rlAbafa = Utils.findRequiredViewAsType(source, R.id.rl_abafa, "field 'rlAbafa'", LinearLayout.class);
    // Found as a plain View first because it backs both the field and the click handler; the
    // description names both, so a missing view reports each use.
    view = Utils.findRequiredView(source, R.id.bt_ab_igoreist, "field 'btAbIgoreist' and method 'onViewClicked'");
    target.btAbIgoreist = Utils.castView(view, R.id.bt_ab_igoreist, "field 'btAbIgoreist'", ImageView.class);
    btAbIgoreistView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to onViewClicked, so
    // one burst of taps opens the ignore-list screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvAbaisBoosttext = Utils.findRequiredViewAsType(source, R.id.tv_abais_boosttext, "field 'tvAbaisBoosttext'", TextView.class);
    target.ivAbafaFinalTopBest2 = Utils.findRequiredViewAsType(source, R.id.iv_abafa_final_top_best2, "field 'ivAbafaFinalTopBest2'", ImageView.class);
    target.llAbafaFinalTopProgress = Utils.findRequiredViewAsType(source, R.id.ll_abafa_final_top_progress, "field 'llAbafaFinalTopProgress'", LinearLayout.class);
    target.llAbafaFinalTopProgress2 = Utils.findRequiredViewAsType(source, R.id.ll_abafa_final_top_progress2, "field 'llAbafaFinalTopProgress2'", LinearLayout.class);
    target.mFlRecommend = Utils.findRequiredViewAsType(source, R.id.fl_recommend, "field 'mFlRecommend'", FunRecommendLayout.class);
    target.mFLAdNative = Utils.findRequiredViewAsType(source, R.id.fl_ad_native, "field 'mFLAdNative'", FrameLayout.class);
    target.bottom_sheet = Utils.findRequiredViewAsType(source, R.id.bootomsheet, "field 'bottom_sheet'", FrameLayout.class);
  }

  /**
   * Subclasses that override this must call it, so every field and the listener are still
   * released.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local and the field cleared first, so a second call fails the check below before
    // touching any view.
    BoostAnimActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the view tree be collected even while the activity object
    // is still held elsewhere.
    target.viewConfettiview = null;
    target.llAba = null;
    target.ivAbaisSocket = null;
    target.rlAbaisIconSocket = null;
    target.tvAbacpprogress = null;
    target.tvAbacpBoosttext = null;
    target.rlAbacpAnimCirProgress = null;
    target.rlAbacpCirProgressTop = null;
    target.viewAbacpCheck = null;
    target.toolbar = null;
    target.toolbar2 = null;
    target.tvAbacpprogress2 = null;
    target.ivAbafaFinalTopBest = null;
    target.tvAbacpBoosttext2 = null;
    target.tvAnafaAvaliableMemory = null;
    target.rlAbafa = null;
    target.btAbIgoreist = null;
    target.tvAbaisBoosttext = null;
    target.ivAbafaFinalTopBest2 = null;
    target.llAbafaFinalTopProgress = null;
    target.llAbafaFinalTopProgress2 = null;
    target.mFlRecommend = null;
    target.mFLAdNative = null;
    target.bottom_sheet = null;

    // The anonymous listener captures target, so clearing it removes the view's last hold on the
    // activity from this binding.
    btAbIgoreistView.setOnClickListener(null);
    btAbIgoreistView = null;
  }
}
