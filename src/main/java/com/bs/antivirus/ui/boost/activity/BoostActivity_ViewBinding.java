/*
 * Connects BoostActivity's annotated fields to views under a given root. It routes clicks on the
 * boost button, the ignore-list icon and the loading view to onViewClicked. The constructor looks
 * up each view by id and assigns it to the matching target field. unbind reverses this, nulling
 * every field and detaching the three click listeners, and it may run only once.
 */
package com.bs.antivirus.ui.boost.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bs.antivirus.R;
import com.bs.antivirus.widget.LoadingView;
import com.bs.antivirus.widget.boost.BoostScanView;

public class BoostActivity_ViewBinding implements Unbinder {
    private BoostActivity target;

    /**
     * The three clickable views are kept here so unbind can remove their listeners after the
     * target's fields are cleared.
     */
    private View boostButtonView;
    private View ignoreListButtonView;
    private View loadingView;

    /**
     * Must run on the main thread. Each required lookup throws an exception naming the field when
     * its id is absent from source, so a layout missing any bound view stops binding at that view.
     */
    @UiThread
    public BoostActivity_ViewBinding(final BoostActivity target, View source) {
        this.target = target;

        View view;
        target.mBoostScanView = Utils.findRequiredViewAsType(source, R.id.boost_scan_view, "field 'mBoostScanView'", BoostScanView.class);
        target.tvAbDesCurrentnumber = Utils.findRequiredViewAsType(source, R.id.tv_ab_des_currentnumber, "field 'tvAbDesCurrentnumber'", TextView.class);
        target.tvAbDesCurrentdes = Utils.findRequiredViewAsType(source, R.id.tv_ab_des_currentdes, "field 'tvAbDesCurrentdes'", TextView.class);
        target.list_content = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'list_content'", RelativeLayout.class);
        target.mLinearLayoutBootom = Utils.findRequiredViewAsType(source, R.id.bottom_btn, "field 'mLinearLayoutBootom'", LinearLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.llAbTop = Utils.findRequiredViewAsType(source, R.id.ll_ab_top, "field 'llAbTop'", LinearLayout.class);
        target.tvAbAllsize = Utils.findRequiredViewAsType(source, R.id.tv_ab_allsize, "field 'tvAbAllsize'", TextView.class);
        target.lvAb = Utils.findRequiredViewAsType(source, R.id.lv_cdlp, "field 'lvAb'", ListView.class);
        // findRequiredView followed by castView separates the lookup from the type check, so the
        // raw view can also receive the click listener. The description string names both the
        // field and the method for the error message.
        view = Utils.findRequiredView(source, R.id.bt_ab_boost, "field 'btAbBoost' and method 'onViewClicked'");
        target.btAbBoost = Utils.castView(view, R.id.bt_ab_boost, "field 'btAbBoost'", Button.class);
        boostButtonView = view;
        // DebouncingOnClickListener ignores repeat taps that arrive before the current one is
        // handled, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_ab_igoreist, "field 'btAbIgoreist' and method 'onViewClicked'");
        target.btAbIgoreist = Utils.castView(view, R.id.bt_ab_igoreist, "field 'btAbIgoreist'", ImageView.class);
        ignoreListButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llAbListviewdata = Utils.findRequiredViewAsType(source, R.id.ll_ab_listviewdata, "field 'llAbListviewdata'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.view_loadview, "field 'viewLoadview' and method 'onViewClicked'");
        target.viewLoadview = Utils.castView(view, R.id.view_loadview, "field 'viewLoadview'", LoadingView.class);
        loadingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.bottom_sheet = Utils.findRequiredViewAsType(source, R.id.bootomsheet, "field 'bottom_sheet'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BoostActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before anything else, and the local copy is then used to null every
        // bound field.
        this.target = null;

        target.mBoostScanView = null;
        target.tvAbDesCurrentnumber = null;
        target.tvAbDesCurrentdes = null;
        target.list_content = null;
        target.mLinearLayoutBootom = null;
        target.toolbar = null;
        target.llAbTop = null;
        target.tvAbAllsize = null;
        target.lvAb = null;
        target.btAbBoost = null;
        target.btAbIgoreist = null;
        target.llAbListviewdata = null;
        target.viewLoadview = null;
        target.bottom_sheet = null;

        // Detaching the listeners drops the references the anonymous click handlers hold to the
        // target activity.
        boostButtonView.setOnClickListener(null);
        boostButtonView = null;
        ignoreListButtonView.setOnClickListener(null);
        ignoreListButtonView = null;
        loadingView.setOnClickListener(null);
        loadingView = null;
    }
}
