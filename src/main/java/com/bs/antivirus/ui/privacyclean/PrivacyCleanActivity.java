/*
 * Lists installed apps with their count of dangerous permissions and opens a detail screen for the
 * app the user taps. initData asks the presenter for the list and sets up the adapter on an
 * initially empty list. onPermissionsLoaded replaces that list with the presenter's result. A tap
 * clones the chosen entry into PermissionsInfoHolder before starting PermissionDetailActivity,
 * which clears the holder when it is destroyed.
 */
package com.bs.antivirus.ui.privacyclean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.bs.antivirus.R;
import com.bs.antivirus.base.BaseActivity;
import com.bs.antivirus.model.bean.privacyclean.PermissionsInfo;

import app.common.PermissionsInfoHolder;
import app.common.StatusBarUtils;
import app.common.ToolbarUtils;

import global.common.PrivacyCleanContract;
import global.common.PrivacyCleanPresenter;

import java.util.ArrayList;

public class PrivacyCleanActivity extends BaseActivity<PrivacyCleanPresenter> implements PrivacyCleanAdapter.OnItemClickListener, PrivacyCleanContract.View {
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private PrivacyCleanAdapter adapter;
    /**
     * Initialised here so the adapter built in initData has a list to show before any data
     * arrives.
     */
    ArrayList<PermissionsInfo> permissionsInfos = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setColor(this, getResources().getColor(R.color.red_anti));
        ToolbarUtils.initToolbar(getResources().getString(R.string.privacy_clean), mToolbar, this);
        presenter.loadPermissionsList();
        adapter = new PrivacyCleanAdapter(this, permissionsInfos);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initInject() {
        createComponent().inject(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_clean;
    }


    @Override
    public void onPermissionsLoaded(ArrayList<PermissionsInfo> permissionsInfolist) {
        // Empties the list the adapter was built on, then switches to the presenter's list and
        // passes it to the adapter.
        permissionsInfos.clear();
        this.permissionsInfos = permissionsInfolist;
        adapter.replaceData(permissionsInfos);
    }

    @Override
    public void onItemClick(int position, PermissionsInfo permissionsInfo) {
        // hand a copy over to the detail screen
        PermissionsInfo clone = permissionsInfo.clone();
        // The detail screen reads the app's info from PermissionsInfoHolder rather than from intent
        // extras, so this must be set before startActivity.
        PermissionsInfoHolder.getInstance().setPermissionsInfo(clone);
        // The detail screen is started with no extras and relies on the holder set just above.
        startActivity(new Intent(this, PermissionDetailActivity.class));
    }

    @Override
    public Context getContext() {
        return this;
    }

}
