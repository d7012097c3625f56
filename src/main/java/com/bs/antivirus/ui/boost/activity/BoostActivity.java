/*
 * Scans running processes for a memory boost and hands the result to BoostAnimActivity. initData
 * first runs initView, which can leave at once for the animation screen when the last boost was
 * recent. It then runs loadProcessList, which plays a scanning animation with user app icons while
 * a pool thread reads running processes into processList and builds the adapter; the main thread
 * then swaps the scan view for the list. startAnimActivity passes processList on and finishes this
 * screen. onResume reloads when the cached process count changes, and back or destroy stops the
 * scan animation.
 */
package com.bs.antivirus.ui.boost.activity;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bs.antivirus.R;
import com.bs.antivirus.ads.AdNativeControl;
import com.bs.antivirus.base.SimpleActivity;
import com.bs.antivirus.model.bean.boost.ProcessInfo;
import com.bs.antivirus.util.AppsManager;
import com.bs.antivirus.widget.LoadingView;
import com.bs.antivirus.widget.boost.BoostScanView;

import app.common.EventLogger;
import shared.common.BoostAdapter;
import app.common.FormatUtils;
import app.common.MemoryUtils;
import shared.common.LayoutAnimUtils;
import app.common.SpUtils;
import app.common.StatusBarUtils;
import app.common.ToolbarUtils;
import shared.common.ProcessCacheUtils;
import app.common.ProcessUtils;
import app.common.ThreadPoolHelper;

import java.util.ArrayList;
import java.util.List;

public class BoostActivity extends SimpleActivity {

	@BindView(R.id.toolbar) Toolbar toolbar;
	@BindView(R.id.tv_ab_des_currentnumber) public TextView tvAbDesCurrentnumber;
	@BindView(R.id.tv_ab_des_currentdes) public TextView tvAbDesCurrentdes;
	@BindView(R.id.tv_ab_allsize) public TextView tvAbAllsize;
	@BindView(R.id.ll_ab_top) LinearLayout llAbTop;
	@BindView(R.id.lv_cdlp) ListView lvAb;
	@BindView(R.id.bt_ab_boost) public Button btAbBoost;
	@BindView(R.id.bt_ab_igoreist) ImageView btAbIgoreist;
	@BindView(R.id.ll_ab_listviewdata) LinearLayout llAbListviewdata;
	@BindView(R.id.view_loadview) LoadingView viewLoadview;
	@BindView(R.id.boost_scan_view) BoostScanView mBoostScanView;
	@BindView(R.id.bottom_btn) LinearLayout mLinearLayoutBootom;
	@BindView(R.id.bootomsheet) FrameLayout bottom_sheet;
	@BindView(R.id.list_content) RelativeLayout list_content;
	/**
	 * Filled by the pool thread in loadProcessList and read by startAnimActivity when it builds
	 * the hand-off intent.
	 */
	private ArrayList<ProcessInfo> processList;
	private BoostAdapter adapter;
	private long availableMemory, totalMemory, usedMemory;
	private int topColor;
	/**
	 * Size of the cached process list at the last load. It is -1 until loadProcessList runs, then
	 * 0 for a missing or empty cache; onResume compares the current cache against it.
	 */
	private int processCount = -1;
	private boolean dataLoaded = false;


	@Override
	public void initData(Bundle bundle) {
		initView();
		loadProcessList();
		EventLogger.getInstance(activity).logEvent("Boost页面_显示", "Boost页面_显示");
	}

	/**
	 * Counts 0 to 100 over 4000 ms after a 200 ms delay and writes each value into the scan view's
	 * progress text. Progress is timed this way and does not follow the real load.
	 */
	private void startAnim() {
		dataLoaded = false;
		tvAbDesCurrentdes.setText("%");
		FormatUtils.formatSize(usedMemory);
		FormatUtils.formatSize(totalMemory);
		ValueAnimator animator = ValueAnimator.ofInt(0, 100);
		animator.setStartDelay(200);
		animator.setDuration(4000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (mBoostScanView == null) return; // the screen is gone
				int animatePos = (int) animation.getAnimatedValue();
				Log.e("BoostActivity", "onAnimationUpdate: " + animatePos);
				mBoostScanView.setTextViewProgress(String.valueOf(animatePos));
			}
		});
		animator.start();
	}

	private void loadProcessList() {
		btAbBoost.setEnabled(false);
		llAbListviewdata.setVisibility(View.GONE);
		viewLoadview.setVisibility(View.VISIBLE);

		// The cached list only sets processCount here; the list that is shown comes from the pool
		// thread below. Example: a cache of 7 entries gives processCount 7, and a null cache gives
		// 0.
		ArrayList<ProcessInfo> list = ProcessCacheUtils.getCachedProcesses(this, ProcessCacheUtils.PROCESS_CACHE_KEY);
		if (list == null || list.size() == 0)
			processCount = 0;
		else
			processCount = list.size();

		//start loadDataing anim
		mBoostScanView.setVisibility(View.VISIBLE);
		// Copies the user apps into a list and fetches one icon per app, with a default when none
		// is found, to feed the scan animation.
		List<ApplicationInfo> apps = new ArrayList<>(AppsManager.getInstance().getUserApps().values());
		List<Drawable> icons = new ArrayList<>();
		for (ApplicationInfo app : apps) {
			icons.add(AppsManager.getInstance().getIconOrDefault(app.packageName));
		}
		mBoostScanView.startAnitimation(icons);
		availableMemory = MemoryUtils.getAvailableMemory(this);
		totalMemory = MemoryUtils.getTotalMemory(this);
		// abs keeps the value non-negative. With 1 GB available of 4 GB total, usedMemory is 3 GB.
		usedMemory = Math.abs(totalMemory - availableMemory);
		tvAbDesCurrentnumber.setText("0");
		tvAbDesCurrentdes.setText("GB\n" + getResources().getString(R.string.cache));
		startAnim();

		ThreadPoolHelper.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Runs on a pool thread. A boost started before this assignment passes
				// whatever processList held, which is null on the first load.
				processList = ProcessUtils.getRunningProcesses(getApplicationContext(), true);
				dataLoaded = true;
				// The adapter is built on the pool thread. Only the view calls inside
				// runOnUiThread touch the layout.
				adapter = new BoostAdapter(processList, BoostActivity.this, lvAb);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (lvAb == null) return; // the screen is gone
						lvAb.setLayoutAnimation(LayoutAnimUtils.getListLayoutAnimation());
						lvAb.setAdapter(adapter);
						adapter.initSelection();
						llAbListviewdata.setVisibility(View.VISIBLE);
						viewLoadview.setVisibility(View.GONE);
						mLinearLayoutBootom.setVisibility(View.VISIBLE);
						list_content.setVisibility(View.VISIBLE);
						// Clears the ad view placed by setupBottomSheet and hides the sheet once
						// the results are shown.
						bottom_sheet.removeAllViews();
						bottom_sheet.setVisibility(View.GONE);
						//stop loadDataing anim
						mBoostScanView.stopAnitimation();
						mBoostScanView.setVisibility(View.GONE);

					}
				});
			}
		});
	}

	private void initView() {
		// Reads the time of the last boost, or 0 if none is stored, so a first visit falls far
		// outside the window.
		long lastTime = SpUtils.get(this, "isUsedBoostTime", 0L);
		// abs makes a stored time in the future count by its distance as well. Example: a last
		// boost 120000 ms ago gives 120000, which is within the 300000 ms window, so the scan is
		// skipped.
		long sinceLastBoost = Math.abs(System.currentTimeMillis() - lastTime);
		// boosted within the last five minutes: skip the scan
		if (sinceLastBoost <= 300000L) {
			startAnimActivity();
			return;
		}

		// Runs onNewIntent with the launch intent to pick topColor and the boost button
		// background. On API 25 (N_MR1) and above, that call also starts BoostAnimActivity and
		// finishes this screen, and the rest of this setup still runs.
		onNewIntent(getIntent());
		ToolbarUtils.setupToolbar(getResources().getString(R.string.memory_boost), toolbar, this);
		StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.recur_blue));
		llAbTop.setBackgroundColor(topColor);

		tvAbAllsize.setText(getResources().getString(R.string.recommend_stop) + "(0)");

		// The list and bottom buttons stay hidden until the pool thread in loadProcessList reveals
		// them.
		list_content.setVisibility(View.GONE);
		mLinearLayoutBootom.setVisibility(View.GONE);
		setupBottomSheet();
	}

	private void setupBottomSheet() {
		// Places a native ad into the bottom sheet while the scan runs. Each sheet state change is
		// then logged with its integer state.
		AdNativeControl.BoostScanIngNative.showAd(bottom_sheet, null);
		BottomSheetBehavior.from(bottom_sheet)
			.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
				@Override
				public void onStateChanged(@NonNull View bottomSheet, int newState) {
					EventLogger.getInstance(activity).logEventValue("Boost页面_BottomStateChange", newState);
				}

				@Override
				public void onSlide(@NonNull View bottomSheet, float slideOffset) {
				}
			});
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Reads the color from the activity's current intent, defaulting to recur_blue. recur_blue
		// selects the green button background, and any other color selects yellow.
		topColor = getIntent().getIntExtra("current_pager_color", getResources().getColor(R.color.recur_blue));
		if (topColor == getResources().getColor(R.color.recur_blue)) {
			btAbBoost.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_boost_btn_green));
		} else if (topColor == getResources().getColor(R.color.recur_blue)) {
			btAbBoost.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_boost_btn_green));
		} else {
			btAbBoost.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_boost_btn_yellow));
		}

		// On API 25 and above this leaves for BoostAnimActivity immediately, passing processList
		// as it is at that moment.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			startAnimActivity();
		}
	}

	@OnClick({R.id.bt_ab_igoreist, R.id.bt_ab_boost, R.id.view_loadview})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			// Taps on the loading overlay are bound but consumed with no action.
			case R.id.view_loadview:
				break;
			case R.id.bt_ab_igoreist:
				EventLogger.trackEvent("BoostActivity", "boost_goto_IgnoreList");
				startActivity(new Intent(activity, AddIgnoreListActivity.class));
				break;
			case R.id.bt_ab_boost:
				EventLogger.trackEvent("Boost页面_点击boost", "Boost页面_点击boost");
				// Stops the scan animation before handing off, since startAnimActivity finishes
				// this screen.
				mBoostScanView.stopAnitimation();
				startAnimActivity();
				break;
		}
	}

	private void startAnimActivity() {
		// The flag is true when the button text splits on spaces into two or more words. Example:
		// "Boost 1.2GB" gives two words and true, while "Boost" gives one word and false.
		String[] words = btAbBoost.getText().toString().split(" ");
		startActivity(new Intent(this, BoostAnimActivity.class).putParcelableArrayListExtra("boost_data", processList).putExtra("boost_cleanMemoryData", words.length >= 2));
		// Finishing removes this screen from the back stack, so back from the animation screen
		// does not return here.
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		ArrayList<ProcessInfo> list = ProcessCacheUtils.getCachedProcesses(this, ProcessCacheUtils.PROCESS_CACHE_KEY);
		// Reloads only when the cache is non-empty and its size differs from the last load.
		// Example: processCount 0 and a cache of 3 trigger loadProcessList and set processCount to
		// 3; an emptied cache never triggers a reload.
		if (list != null && list.size() > 0) {
			if (processCount != list.size()) {
				processCount = list.size();
				loadProcessList();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back always asks for confirmation instead of closing the screen directly.
		showDialog();
	}

	public void showDialog() {
		new AlertDialog.Builder(this)
			.setTitle(null)
			.setMessage(R.string.scaning_do_you_want_to_exit)
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					EventLogger.getInstance(activity).logEvent("Boost页面_退出弹框_cancle", "cancel点击");
					dialog.dismiss();
				}
			})
			.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					EventLogger.getInstance(activity).logEvent("Boost页面_退出弹框_confirm", "confirm点击");
					// Confirm stops the scan animation before finishing; cancel only dismisses the
					// dialog.
					mBoostScanView.stopAnitimation();
					finish();
				}
			})
			.create()
			.show();
	}

	@Override
	public void onDestroy() {
		// Stops the scan animation on every destroy, including after a boost or a confirm has
		// already stopped it.
		mBoostScanView.stopAnitimation();
		super.onDestroy();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_boost;
	}
}
