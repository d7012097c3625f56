/*
 * Shows an uninstall tab and an APK-files tab in a ViewPager with a TabLayout, under a toolbar and
 * a colored status bar. initData builds the fragments and titles, wires the pager, tabs and
 * page-change event logging, then selects the tab given by the "show_index" extra. Tapping the
 * download-manager row asks for storage permissions and opens DownloadManagerActivity only when
 * they are granted. onActivityResult handles uninstall results and refreshes the APK tab after an
 * install request. The page order, uninstall at 0 and APK files at 1, is what both the event
 * logging and that refresh rely on.
 */
package com.bs.antivirus.ui.applock.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bs.antivirus.R;
import com.bs.antivirus.base.SimpleActivity;
import com.bs.antivirus.ui.applock.fragment.ApkFilesFragment;
import com.bs.antivirus.ui.applock.fragment.UninstallFragment;
import com.bs.antivirus.ui.downloadmanager.activity.DownloadManagerActivity;
import com.bs.antivirus.ui.main.adapter.MainFragmentPagerAdapter;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import app.common.EventLogger;
import app.common.StatusBarUtils;
import app.common.ToolbarUtils;

import java.util.ArrayList;
import java.util.List;

public class AppManagerActivity extends SimpleActivity {

  @BindView(R.id.tabs) TabLayout mTabs;

  @BindView(R.id.abl_app_bar) AppBarLayout mAblAppBar;

  @BindView(R.id.vp) ViewPager mVp;

  @BindView(R.id.toolbar) Toolbar mToolbar;

  /**
   * Order matters: index 0 is UninstallFragment and index 1 is ApkFilesFragment, matching titles
   * and the page switch cases.
   */
  private List<Fragment> fragments;

  private List<String> titles;

  private MainFragmentPagerAdapter pagerAdapter;

  /**
   * Set to true when an uninstall request returns RESULT_OK.
   */
  private boolean needsRefresh = false;

  /**
   * Page index taken from the intent; it is stored even when it is out of range and therefore
   * ignored.
   */
  private int showIndex;

  /**
   * initFragments must run first, because the pager setup below reads pagerAdapter and titles.
   */
  @Override
  public void initData(Bundle savedInstanceState) {
    //init
    initFragments();
    //set status bar
    StatusBarUtils.setColor(this, activity.getResources().getColor(R.color.recur_anti_red));
    //init toolbar
    ToolbarUtils.initToolbar(getResources().getString(R.string.app_manager), mToolbar, this);

    //数据点
    EventLogger.getInstance(activity).logEvent("AppManager\u9875\u9762_\u663e\u793a",
        "AppManager\u9875\u9762_\u663e\u793a");

    mVp.setAdapter(pagerAdapter);
    // A limit equal to the tab count (2) keeps both fragments alive, so switching tabs never
    // destroys and recreates either one.
    mVp.setOffscreenPageLimit(titles.size());
    // The tab labels come from the adapter's page titles, which are the titles list in fragment
    // order.
    mTabs.setupWithViewPager(mVp);
    mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Only positions 0 and 1 are logged; any other position does nothing.
        switch (position) {
          case 0:
            //数据点
            EventLogger.getInstance(activity).trackEvent("app_manager", "show", "uninstall");
            break;
          case 1:
            //数据点
            EventLogger.getInstance(activity).trackEvent("app_manager", "show", "apk_files");
            break;
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
    // Without an intent, the pager stays on its default first page.
    if (getIntent() == null) return;
    selectInitialTab();

  }

  private void selectInitialTab() {
    // Example: an extra of 1 with two pages shows the APK tab; -1 or 2 fails the range check and
    // leaves page 0; a missing extra defaults to 0.
    showIndex = getIntent().getIntExtra("show_index", 0);
    if (showIndex < 0 || showIndex >= pagerAdapter.getCount()) {
      return;
    }

    mVp.setCurrentItem(showIndex);
  }

  private void initFragments() {

    // If initData runs again, the existing list object is cleared and reused, while titles is
    // replaced.
    if (fragments == null) {
      fragments = new ArrayList<>(2);
    } else {
      fragments.clear();
    }

    titles = new ArrayList<>(2);

    //1. uninstall
    fragments.add(new UninstallFragment());
    titles.add(getResources().getString(R.string.tab_title_uninstall));
    //2. apk
    fragments.add(new ApkFilesFragment());
    titles.add(getResources().getString(R.string.tab_title_apk_files));

    // Built from the same two lists, so page index, fragment and title stay aligned.
    pagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_app_manager;
  }

  @OnClick(R.id.rl_downloadmanager)
  public void onViewClicked(View view) {
    switch (view.getId()) {
      // Both read and write external storage permissions are requested together.
      case R.id.rl_downloadmanager:
        //下载管理需要存储权限
        AndPermission.with(this)

            .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .onGranted(new Action<List<String>>() {
              @Override
              public void onAction(List<String> permissions) {
                //数据点
                EventLogger.getInstance(activity).trackEvent("app_manager_activity",
                    "click", "download_manager");
                // Reached only from the granted callback, after the click is logged.
                startActivity(new Intent(AppManagerActivity.this, DownloadManagerActivity.class));
              }
            })
            .onDenied(new Action<List<String>>() {
              @Override public void onAction(List<String> permissions) {
                // On denial, only a short toast is shown and the activity stays on screen.
                Toast.makeText(AppManagerActivity.this,R.string.need_rand, Toast.LENGTH_SHORT).show();
              }
            })
            .start();

    }
  }

  // 1: 卸载结果；10012: 刷新 APK 文件列表

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // For REQUEST_UNINSTALL, RESULT_OK marks a refresh as needed, RESULT_CANCELED closes this
    // activity, and any other code does nothing.
    switch (requestCode) {
      case UninstallFragment.REQUEST_UNINSTALL:
        if (resultCode == RESULT_OK) {
          needsRefresh = true;
        } else if (resultCode == RESULT_CANCELED) {
          finish();
        }
        break;
      case ApkFilesFragment.REQUEST_INSTALL://刷新所有
        // Checks the list size and the fragment's type before casting the page at index 1.
        if (fragments != null && fragments.size() >= 2) {
          Fragment fragment = fragments.get(1);
          if (fragment != null && fragment instanceof ApkFilesFragment) {
            ApkFilesFragment apkFragment = (ApkFilesFragment)fragment;
            apkFragment.refresh();
          }
        }
        break;
      default:
        break;
    }

    // Called for every request code after the cases above; FragmentActivity uses it to deliver
    // results to the fragment that made the request.
    super.onActivityResult(requestCode, resultCode, data);
  }
}
