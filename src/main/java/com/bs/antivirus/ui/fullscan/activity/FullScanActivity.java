/*
 * Runs the full scan screen and shows what the scan finds. initData builds the adapter, starts the
 * rotating scan view and asks the presenter to prepare. onTotalCount then shows the counters and
 * starts the scan over mScanItemList; onFileScanned updates progress per file, and onScanFinished
 * ends the scan. The same list instance backs the adapter, so its size at the end decides between
 * the result list and FullScanFinishActivity. A tapped result opens MD5ResultActivity with request
 * code 10000, and a returned entity removes the item with the same md5. Remove-all goes through
 * the presenter and ends in onAllRemoved.
 */
package com.bs.antivirus.ui.fullscan.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bs.antivirus.R;
import com.bs.antivirus.ads.AdNativeControl;
import com.bs.antivirus.base.BaseActivity;
import com.bs.antivirus.model.bean.antivirus.MD5Entity;
import com.bs.antivirus.model.bean.antivirus.ScanState;
import com.bs.antivirus.model.bean.antivirus.VirusResponse;
import com.bs.antivirus.service.DisplayNoticeService;
import com.bs.antivirus.ui.antivirus.activity.MD5ResultActivity;
import com.bs.antivirus.ui.fullscan.RecyclerViewAnimator;
import com.bs.antivirus.ui.fullscan.adapter.FullScanRecyclerAdapter;
import com.bs.antivirus.ui.main.activity.MainActivity;
import com.bs.antivirus.widget.FunRecommendLayout;
import com.bs.antivirus.widget.antivirus.scanview.AntivirusScanView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import app.common.DensityUtils;
import app.common.EventLogger;
import app.core.FullScanContract;
import app.core.FullScanPresenter;
import app.common.NetworkUtils;
import app.common.ServiceUtils;
import app.common.SpUtils;
import app.common.StatusBarUtils;
import app.common.ToastUtils;
import app.common.ToolbarUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FullScanActivity extends BaseActivity<FullScanPresenter> implements FunRecommendLayout.Listener,FullScanContract.ScanView {
    @BindView(R.id.scan_view)
    AntivirusScanView mAntivirusScanView;
    @BindView(R.id.tv_scan_file_num)
    TextView mTvScanFileNum;
    @BindView(R.id.tv_scan_file_path)
    TextView mTvScanFilePath;
    @BindView(R.id.tv_scanned_item)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_anim_center)
    ImageView mIvAnimCenter;
    @BindView(R.id.ll_center)
    LinearLayout mLlCenter;
    @BindView(R.id.btn_remove_all)
    Button mBtnRemoveAll;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.nestedScrollview)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.scan_rl)
    RelativeLayout scan_rl;
    @BindView(R.id.fl_recommend)
    FunRecommendLayout mFunRecommendLayout;

    private FullScanRecyclerAdapter mAdapter;
    //扫描项
    private List<ScanItem> mScanItemList = new ArrayList<>();
    //文件总数
    private int mCount;
    /**
     * Counts the onFileScanned callbacks received so far; it is compared with mCount to tell when
     * the last file has arrived.
     */
    private int mCurrentFileCount = 0;
    private int mIncrementProgress;

    @Override
    public int getLayoutId() {
        return R.layout.activity_full_scan;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setColor(this,getResources().getColor(R.color.recur_anti_red));
        ToolbarUtils.setupToolbar(getResources().getString(R.string.full_scan), mToolbar, this);
        // Keeps the same list instance, emptied, so the adapter built next and the later scan
        // share it.
        if (mScanItemList == null) {
            mScanItemList = new ArrayList<>();
        } else {
            mScanItemList.clear();
        }
        mAdapter = new FullScanRecyclerAdapter(activity, mScanItemList);
        mAdapter.setOnItemClickListener(new FullScanRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Taps are ignored until showResultAnimation makes the remove-all button visible,
                // so no result opens while the scan is running.
                if (mBtnRemoveAll.getVisibility() != View.VISIBLE) {
                    return;
                }
                openResultForItem(pos);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerViewAnimator animator = new RecyclerViewAnimator();
        mRecyclerView.setItemAnimator(animator);
        mAntivirusScanView.startRotate();
        // A failure while preparing is only printed; the screen stays open with the scan view
        // rotating.
        try {
            presenter.prepareScan();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Without a network only a hint is shown; the scan was already requested above.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.scan_virus_no_network_hint, Toast.LENGTH_SHORT).show();
        }
        EventLogger.getInstance(activity).logEvent("show_activity","full_scan_activity");
        mFunRecommendLayout.setVisibility(View.VISIBLE);
        mFunRecommendLayout.setListener(this);
        mFunRecommendLayout.autoCheckType(this, FunRecommendLayout.Type.ANTIVIRUS);

        // When the recommendation ad is not loaded, the recommend area gets a fixed 100 dp height
        // across the full width.
        if(!AdNativeControl.FunctionRecommentNative.isAdLoadedStrict()){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(this,100));
            mFunRecommendLayout.setLayoutParams(params);
        }
    }

    @Override
    public void initInject() {
        createComponent().inject(this);
    }

    private void showScanProgress() {
        // Shows the total before any file is reported and resets the progress text to 0.
        mTvScanFileNum.setText(mCount + " " + getResources().getString(R.string.files));
        mAntivirusScanView.setTextViewProgress("0");
        mTvScanFileNum.setVisibility(View.VISIBLE);
        mTvScanFilePath.setVisibility(View.VISIBLE);
        // Hands over the shared list, so the items the scan puts in it are what onScanFinished
        // counts and the adapter shows.
        presenter.startScan(mScanItemList);
    }

    @Override
    public void onPackageRemoved(final String pkgName) {
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void onFileScanned(final ScanItem result, final int index, final int count) {

        // The callback is counted first, so mCurrentFileCount includes this file when it is
        // compared with the total below.
        try {
            //显示扫描到的文件
            mCurrentFileCount++;
            // 更新主界面UI
            if (mTvScanFilePath == null) {
                // The binding nulls the views on unbind, so a late callback stops here after it
                // has been counted.
                return;
            }
            // With no known total, only the path is shown and the percentage is left as it is.
            if (mCount <= 0) {
                mTvScanFilePath.setText(result.file.getAbsolutePath());

            } else if (mCurrentFileCount >= mCount) {
                // Once the callback count reaches the total, the progress shows 100 regardless of
                // the index.
                mAntivirusScanView.setTextViewProgress(String.valueOf(100));
                mTvScanFilePath.setText(result.file.getAbsolutePath());
            } else {
                // A count of 0 would divide by zero, so such a callback changes nothing on screen.
                if (count != 0) {
                    // The percentage comes from the callback's own index and count, not from
                    // mCount. For example, index 37 of 200 gives 3700 / 200 = 18, and the result
                    // is clamped to 0..100.
                    int progress = index * 100 / count;
                    if (progress <= 0) {
                        progress = 0;
                    }
                    if (progress > 100) {
                        progress = 100;
                    }
                    mAntivirusScanView.setTextViewProgress(String.valueOf(progress));
                    mTvScanFilePath.setText(result.file.getAbsolutePath());
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // Only IndexOutOfBoundsException is caught; it is printed and the callback returns.
            e.printStackTrace();
        }
    }

    @Override
    public void onScanFinished() {
        // The scan view is set to 100 even if the last onFileScanned did not get there, and the
        // counters are hidden.
        mAntivirusScanView.setVisibility(View.VISIBLE);
        mAntivirusScanView.setTextViewProgress("100");
        mTvScanFileNum.setVisibility(View.GONE);
        mTvScanFilePath.setVisibility(View.GONE);
        // A non-empty list means findings, which are shown and slid in; an empty list sends the
        // user to the finish screen instead.
        if (mScanItemList.size() > 0) {
            //显示扫描结果
            showResultList();
            showResultAnimation();
            EventLogger.getInstance(activity).sendEvent("full_scan_activity", "result", "count = " + mScanItemList.size());
        } else {
            openFinishScreen();
            EventLogger.getInstance(activity).sendEvent("full_scan_activity", "result", "save");
        }
    }

    @Override
    public void onScanResult(List<ScanItem> scanItems) {
        // Attaches the adapter built in initData, which reads mScanItemList; the scanItems
        // argument is not read here.
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScanError() {
        Toast.makeText(activity, "scan  error", Toast.LENGTH_LONG).show();
    }

    private void showResultAnimation() {
        mNestedScrollView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mAntivirusScanView.setVisibility(View.INVISIBLE);
        mLlCenter.setVisibility(View.INVISIBLE);
        mIvAnimCenter.clearAnimation();
        mIvAnimCenter.setVisibility(View.GONE);
        mBtnRemoveAll.setVisibility(View.VISIBLE);
        // 上滑动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(mNestedScrollView, "translationY", new float[]{DensityUtils.dip2px(this,300), 0F});
        animator.setDuration(800);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void showResultList() {
        // Rebinds and refreshes only when items remain; callers handle the empty case by opening
        // the finish screen.
        boolean hasData = mScanItemList != null && mScanItemList.size() > 0;
        if (hasData) {
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.btn_remove_all)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_remove_all) {
            // The removal itself runs in the presenter; the screen only changes when the presenter
            // calls onAllRemoved.
            presenter.removeAllVirus();
            EventLogger.getInstance(activity).sendEvent("full_scan_activity", "click", "remove_all");
        }
    }

    //点击某个item
    private void openResultForItem(int index) {
        // Positions past the end of the list are ignored.
        if (index >= mScanItemList.size()) {
            return;
        }
        ScanItem item = mScanItemList.get(index);
        if (item != null) {
            // Items with application info open the result screen without a type extra; file items
            // get a type chosen from the path's extension.
            if (item.applicationInfo != null) {
                MD5Entity entity = new MD5Entity();
                entity.setScanState(ScanState.SCAN_SUCCESS);
                entity.setMD5(item.md5);
                entity.setResponse(item.response);
                entity.setApkFile(item.file.getAbsolutePath());
                entity.setApplicationInfo(item.applicationInfo);
                Intent intent = new Intent(FullScanActivity.this, MD5ResultActivity.class);
                intent.putExtra("entity", entity);
                // Request code 10000 is what onActivityResult matches to remove the handled item.
                startActivityForResult(intent, 10000);
            } else {
                MD5Entity entity = new MD5Entity();
                entity.setScanState(ScanState.SCAN_SUCCESS);
                entity.setMD5(item.md5);
                entity.setResponse(item.response);
                entity.setApkFile(item.file.getAbsolutePath());
                entity.setApplicationInfo(item.applicationInfo);
                // The extension check is case-insensitive. A path ending in .COM gives type .com,
                // .txt gives .txt, and every other path, whatever its extension, is sent as .zip.
                if (item.file.getAbsolutePath().toLowerCase().endsWith(".com")) {
                    Intent intent = new Intent(FullScanActivity.this, MD5ResultActivity.class);
                    intent.putExtra("type", ".com");
                    intent.putExtra("entity", entity);
                    startActivityForResult(intent, 10000);
                } else if (item.file.getAbsolutePath().toLowerCase().endsWith(".txt")) {
                    Intent intent = new Intent(FullScanActivity.this, MD5ResultActivity.class);
                    intent.putExtra("type", ".txt");
                    intent.putExtra("entity", entity);
                    startActivityForResult(intent, 10000);
                } else {
                    Intent intent = new Intent(FullScanActivity.this, MD5ResultActivity.class);
                    intent.putExtra("type", ".zip");
                    intent.putExtra("entity", entity);
                    startActivityForResult(intent, 10000);
                }
            }
            // The event is logged for every non-null item, whichever branch opened the result
            // screen.
            EventLogger.getInstance(activity).sendEvent("new_full_scan_activity", "click", "remove_item");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the rotation started in initData when the screen leaves the foreground.
        mAntivirusScanView.stopRotate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the item request, with an entity in the intent, changes the list.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            if (data != null) {
                MD5Entity entity = data.getParcelableExtra("entity");
                if (entity != null) {
                    String md5 = entity.getMD5();
                    // Only the first item with the returned md5 is removed; any later duplicates
                    // stay.
                    for (int i = 0; i < mScanItemList.size(); i++) {
                        if (mScanItemList.get(i).md5.equals(md5)) {
                            mScanItemList.remove(i);
                            break;
                        }
                    }
                    // An empty list means every finding was handled, so the finish screen takes
                    // over; otherwise the list is refreshed.
                    if (mScanItemList.size() <= 0) {
                        openFinishScreen();
                    } else {
                        showResultList();
                    }
                }
            }
        }
    }

    @Override
    public void onAllRemoved() {
        // The shared list is cleared before notifying, so the adapter sees zero items before the
        // screen leaves for the finish screen.
        mScanItemList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        openFinishScreen();
    }

    @Override
    public void onTotalCount(int count) {
        mCount = count;
        // The total is divided by 800 with a floor of 1: 4000 files give 5, and 500 files give 0,
        // which becomes 1.
        mIncrementProgress = mCount / 800;
        if (mIncrementProgress <= 0) {
            mIncrementProgress = 1;
        }
        // The counters and the actual scan start only once the total is known.
        showScanProgress();
    }

    private void openFinishScreen() {
        // Calling finish() right after starting the finish screen removes this activity from the
        // back stack.
        startActivity(new Intent(activity, FullScanFinishActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly, without calling super.onBackPressed.
        finish();
    }


    /**
     * Holds one finding. md5 links an item to the entity returned by MD5ResultActivity, and file
     * must be set because opening a result reads its path.
     */
    public static class ScanItem {
        public String name;
        public Drawable icon;
        public VirusResponse response;
        public File file;
        public ApplicationInfo applicationInfo;
        public String md5;

        public void setFile(File file) {
            this.file = file;
        }

        public String getMd5() {
            return md5;
        }

        public VirusResponse getResponse() {
            return response;
        }

        public void setResponse(VirusResponse response) {
            this.response = response;
        }
    }

    @Override
    public void onCheckClickListener(Intent intent, FunRecommendLayout.Type type) {
        // The type branch and the intent branch are independent, so one click can both run a type
        // action and launch an intent.
        if(type != null){
            if(type == FunRecommendLayout.Type.BATTERYWHIT){
                MainActivity.openBatteryWhitelist(this);
            }

            if(type == FunRecommendLayout.Type.RESIDENTNOTI){
                //记录已开启常驻通知
                SpUtils.putBoolean("sp_is_residentnotification",true);
                //启动常驻通知服务
                ServiceUtils.startService(this,new Intent(this,DisplayNoticeService.class));
                ToastUtils.show(this, getResources().getString(R.string.open_success),Toast.LENGTH_SHORT);
            }
        }
        if(intent != null){
            // A missing needPermission extra counts as true, so storage permission is requested
            // unless the caller opts out.
            if(intent.getBooleanExtra("needPermission",true)){
                AndPermission
                        .with(this)
                        .runtime()
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // The intent is started and this screen closed only after both
                                // storage permissions are granted.
                                startActivity(intent);
                                finish();
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // On denial the screen stays open and only a hint is shown.
                                Toast.makeText(FullScanActivity.this, R.string.need_rand,Toast.LENGTH_SHORT).show();
                            }
                        })
                        .start();
            }else{
                startActivity(intent);
                finish();
            }
        }
    }
}
