/*
 * Shows the dangerous permission groups of one app and lets the user open its permission settings
 * or uninstall it. initData sets up the toolbar and an empty list, then asks the presenter to load
 * the app's PermissionsInfo. onPermissionsLoaded stores that info, puts a blank group at the head
 * of the list and hands the list to the adapter. onResume closes the screen once the app is no
 * longer installed, and onDestroy clears the shared PermissionsInfoHolder.
 */
package com.bs.antivirus.ui.privacyclean;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bs.antivirus.R;
import com.bs.antivirus.base.BaseActivity;
import com.bs.antivirus.model.bean.privacyclean.PermissionsDangerousGroup;
import com.bs.antivirus.model.bean.privacyclean.PermissionsInfo;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import app.common.PermissionsInfoHolder;
import app.common.StatusBarUtils;
import app.common.ToolbarUtils;

import global.common.AppEventBus;
import global.common.MessageEvent;
import global.common.PackageUtils;
import global.common.PermissionDetailContract;
import global.common.PermissionDetailPresenter;

import java.util.ArrayList;

public class PermissionDetailActivity extends BaseActivity<PermissionDetailPresenter> implements PrivacyDetialsAdapter.OnItemClickListener, PermissionDetailContract.View {
    @BindView(R.id.recycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private PrivacyDetialsAdapter adapter;
    ArrayList<PermissionsDangerousGroup> permissionGroups;
    private PermissionsInfo permissionsInfo;

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setColor(this, getResources().getColor(R.color.red_anti));
        ToolbarUtils.initToolbar(getResources().getString(R.string.permission_detials), mToolbar, this);
        // The adapter starts on an empty list so the screen can render before the presenter
        // reports back.
        permissionGroups = new ArrayList<>();
        adapter = new PrivacyDetialsAdapter(this, permissionGroups);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        presenter.loadPermissionsInfo();
    }

    @Override
    public void initInject() {
        createComponent().inject(this);
    }


    @Override
    public void onPermissionsLoaded(PermissionsInfo permissionsInfo) {
        adapter.setPermissionsInfo(permissionsInfo);
        // Kept so the uninstall button and onResume can look up the package name; it stays null
        // until this callback runs.
        this.permissionsInfo = permissionsInfo;
        permissionGroups = permissionsInfo.getPermissionsDangerousGroup();
        // empty entry at the top of the list
        permissionGroups.add(0, new PermissionsDangerousGroup());
        adapter.replaceData(permissionGroups);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_permission_detail;
    }


    @Override
    public void onItemClick(int position, PermissionsInfo permissionsInfo) {
        // Opens the app permission settings page; returning from that page does nothing.
        AndPermission.with(this).runtime().setting().onComeback(new Setting.Action() {
            @Override
            public void onAction() {
            }
        }).start();
    }


    @OnClick(R.id.button_unistall)
    public void onViewClick() {
        // A tap before the data has loaded does nothing.
        if (permissionsInfo != null) {
            Uri packageURI = Uri.fromParts("package", permissionsInfo.getPackageName(), null);
            // ACTION_DELETE with a package URI asks the system to uninstall that package.
            Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
            startActivity(intent);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (permissionsInfo != null) {
            // the app was uninstalled while this screen was in the background
            if (!PackageUtils.isAppInstalled(this, permissionsInfo.getPackageName())) {
                // Posts event code 30 on the app event bus before closing.
                AppEventBus.getInstance().post(new MessageEvent(30));
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the holder that PrivacyCleanActivity fills before it opens this screen.
        PermissionsInfoHolder.clear();
    }


    @Override
    public Context getContext() {
        return this;
    }

}
