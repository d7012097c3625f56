/*
 * Shows the processes that can be added to the ignore list. initData styles the toolbar and status
 * bar, then a pool thread gathers the candidates and builds the adapter. The main thread then
 * attaches the adapter and hides the loading view.
 */
package com.bs.antivirus.ui.boost.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.bs.antivirus.R;
import com.bs.antivirus.base.SimpleActivity;
import com.bs.antivirus.model.bean.boost.ProcessInfo;
import com.bs.antivirus.widget.LoadingView;

import shared.common.IgnoreListAdapter;
import app.common.ProcessUtils;
import app.common.StatusBarUtils;
import app.common.ThreadPoolHelper;
import app.common.ToolbarUtils;

import java.util.ArrayList;

public class AddIgnoreListActivity extends SimpleActivity {

	@BindView(R.id.toolbar) Toolbar toolbar;
	@BindView(R.id.lv_ail) ListView lvAil;
	@BindView(R.id.view_loadview) LoadingView viewLoadview;

	@Override
	public void initData(Bundle bundle) {
		initView();
		loadIgnoreList();
	}

	private void loadIgnoreList() {
		ThreadPoolHelper.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Gathering candidates and building the adapter stay off the main thread. Only the
				// view changes below are posted back, because views may only be touched on the UI
				// thread.
				ArrayList<ProcessInfo> list = ProcessUtils.getIgnoreCandidates(AddIgnoreListActivity.this);
				final IgnoreListAdapter adapter = new IgnoreListAdapter(list, AddIgnoreListActivity.this, lvAil);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						lvAil.setAdapter(adapter);
						viewLoadview.setVisibility(View.GONE);
					}
				});
			}
		});
	}

	private void initView() {
		ToolbarUtils.setupToolbar(getResources().getString(R.string.ignore_list), toolbar, this);
		StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_green_00bfa7));
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_add_ignore_list;
	}
}
