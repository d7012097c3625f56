/*
 * Binds the seven required views of the clean-finish layout into JunkCleanFinishActivity's fields
 * on construction. unbind() clears all seven fields exactly once; no listeners are installed here,
 * so there are none to remove.
 */
package com.bs.antivirus.ui.clean.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.antivirus.R;
import com.bs.antivirus.widget.CheckView;
import com.bs.antivirus.widget.FunRecommendLayout;
import com.bs.antivirus.widget.clean.StarsTwinkleView;

public class JunkCleanFinishActivity_ViewBinding implements Unbinder {
  private JunkCleanFinishActivity activity;

  @UiThread
  public JunkCleanFinishActivity_ViewBinding(JunkCleanFinishActivity activity, View view) {
    this.activity = activity;
    // Each lookup fails immediately if the id is missing or the view has a different class; the
    // quoted field name appears in the error.
    activity.mCvCheck = Utils.findRequiredViewAsType(view, R.id.cv_check, "field 'mCvCheck'", CheckView.class);
    activity.mRlRootLayout = Utils.findRequiredViewAsType(view, R.id.rl_root_layout, "field 'mRlRootLayout'", RelativeLayout.class);
    activity.mTvNoTrash = Utils.findRequiredViewAsType(view, R.id.tv_no_trash, "field 'mTvNoTrash'", TextView.class);
    // mStarsTwinkleView is typed as RelativeLayout and bound to stars_twinkle_bg, while the
    // StarsTwinkleView itself goes into mStars.
    activity.mStarsTwinkleView = Utils.findRequiredViewAsType(view, R.id.stars_twinkle_bg, "field 'mStarsTwinkleView'", RelativeLayout.class);
    activity.mStars = Utils.findRequiredViewAsType(view, R.id.stars, "field 'mStars'", StarsTwinkleView.class);
    activity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    activity.mFlRecommend = Utils.findRequiredViewAsType(view, R.id.fl_recommend, "field 'mFlRecommend'", FunRecommendLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkCleanFinishActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // Nulling the reference first makes any later unbind() throw instead of clearing twice.
      this.activity = null;
      activity.mCvCheck = null;
      activity.mRlRootLayout = null;
      activity.mTvNoTrash = null;
      activity.mStarsTwinkleView = null;
      activity.mStars = null;
      activity.mToolbar = null;
      activity.mFlRecommend = null;
    }
  }
}
