/*
 * Runs a full storage scan and shows any infected files it finds. The presenter's file count
 * arrives in onFileCountLoaded, which starts FileScanner. Each scanned file whose extension (.apk,
 * .com, .txt or .zip) is enabled in scanTypeMask is hashed, added to scanResults, and its MD5 is
 * sent to VirusScanApi. Replies come back to mHandler, which matches them to a queued item by MD5,
 * queries again after partial results, counts empty replies and adds items with positive
 * detections to infectedItems, the list the adapter shows. When scanning ends, the activity waits
 * until no query is pending and then either slides in the result list or shows the full-screen ad
 * and opens FullScanFinishActivity. The mCancel flag, set in onDestroy and by remove-all, makes
 * each scanner callback and each handled message code return early.
 */
package com.bs.antivirus.ui.fullscan.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bs.antivirus.R;
import com.bs.antivirus.ads.AdFullControl;
import com.bs.antivirus.ads.AdNativeControl;
import com.bs.antivirus.app.MyApplication;
import com.bs.antivirus.base.BaseActivity;
import com.bs.antivirus.model.bean.antivirus.MD5Entity;
import com.bs.antivirus.model.bean.antivirus.PostFileResponse;
import com.bs.antivirus.model.bean.antivirus.ScanState;
import com.bs.antivirus.model.bean.antivirus.VirusResponse;
import com.bs.antivirus.service.DisplayNoticeService;
import com.bs.antivirus.ui.antivirus.activity.MD5ResultActivity;
import com.bs.antivirus.ui.fullscan.RecyclerViewAnimator;
import com.bs.antivirus.ui.fullscan.adapter.NewFullScanRecyclerAdapter;
import com.bs.antivirus.ui.main.activity.MainActivity;
import com.bs.antivirus.widget.FunRecommendLayout;
import com.bs.antivirus.widget.antivirus.scanview.AntivirusScanView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import common.core.ConfigStore;
import app.common.DensityUtils;
import app.common.EventLogger;
import common.core.ExitCancelListener;
import common.core.ExitConfirmListener;
import common.core.FileMd5Utils;
import common.core.FileScanner;
import g.c.ah;
import common.core.FullScanContract;
import common.core.FullScanPresenter;
import app.common.NetworkUtils;
import common.core.ScanDisposable;
import app.common.ServiceUtils;
import app.common.SpUtils;
import app.common.StatusBarUtils;
import app.common.ThreadPoolHelper;
import app.common.ToastUtils;
import app.common.ToolbarUtils;
import common.core.VirusScanApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view side of FullScanContract for the injected FullScanPresenter, and as the
 * listener for the recommendation card shown under the scan.
 */
public class NewFullScanActivity extends BaseActivity<FullScanPresenter> implements FunRecommendLayout.Listener, FullScanContract.View {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_scanned_item)
    RecyclerView mRecyclerView;
    @BindView(R.id.scan_view)
    AntivirusScanView mAntivirusScanView;
    @BindView(R.id.btn_remove_all)
    Button mBtnRemoveAll;
    @BindView(R.id.tv_scan_file_num)
    TextView mTvScanFileNum;
    @BindView(R.id.scan_rl)
    RelativeLayout scan_rl;
    @BindView(R.id.fl_recommend)
    FunRecommendLayout mFunRecommendLayout;
    @BindView(R.id.tv_scan_file_path)
    TextView mTvScanFilePath;
    @BindView(R.id.iv_anim_center)
    ImageView mIvAnimCenter;
    @BindView(R.id.ll_center)
    LinearLayout mLlCenter;
    @BindView(R.id.nestedScrollview)
    NestedScrollView mNestedScrollView;

    /**
     * Holds every item whose MD5 was sent for a report, including clean ones. Handler replies find
     * their item here by MD5 equality, so two files with the same content resolve to the first one
     * added. It is only changed inside runOnUiThread blocks.
     */
    private ArrayList<ScanItem> scanResults = new ArrayList<>();
    /**
     * Holds the items whose report had positives > 0. The adapter is built on this same list, and
     * onActivityResult and cleanAll remove entries from it.
     */
    private List<ScanItem> infectedItems = new ArrayList<>();

    private NewFullScanRecyclerAdapter adapter;
    /**
     * Lets the running file walk be cancelled; onDestroy disposes it if it is still active.
     */
    private ScanDisposable disposable;

    // Bit flags matched against scanTypeMask to choose which file types are scanned
    private int apkFilter = 1;
    private int txtFilter = 2;
    private int comFilter = 4;
    private int zipFilter = 8;
    /**
     * With the default 0xffffff, all four filter bits are set, so every supported extension is
     * scanned. A stored "scan_type" of "5" keeps only apk (1) and com (4), because 2 & 5 and 8 & 5
     * are both 0.
     */
    private int scanTypeMask = 0xffffff;
    /**
     * Caps how many empty "no result" replies for one MD5 still refresh the list. It is read from
     * the "scan_failed_count" config entry and defaults to 3.
     */
    private int failedThreshold = 3;
    private int totalFileCount;
    /**
     * Gives the number of scanned files between progress updates. It is computed as totalFileCount
     * / 800 with a minimum of 1, so a large scan updates its text about 800 times at most.
     */
    private int progressStep;
    /**
     * Once true, it stays true for the life of this activity. Replies that are still in flight and
     * later file callbacks then do nothing.
     */
    private boolean mCancel;

    @Override
    public void onPause() {
        super.onPause();
        // Rotation is started only in initData, so returning from another screen does not restart
        // it.
        mAntivirusScanView.stopRotate();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setColor(this, getResources().getColor(R.color.recur_anti_red));
        ToolbarUtils.setupToolbar(getResources().getString(R.string.full_scan), mToolbar, this);
        // The default is the current mask as a string, so a missing key leaves scanTypeMask
        // unchanged. A value that does not parse is ignored for the same reason.
        String type = ConfigStore.getInstance(getApplicationContext()).getString("scan_type", scanTypeMask + "");
        try {
            scanTypeMask = Integer.parseInt(type);
        } catch (Exception ignore) {
        }
        // A count that does not parse keeps the default of 3 set on the field.
        String failedCount = ConfigStore.getInstance(getApplicationContext()).getString("scan_failed_count", "3");
        try {
            failedThreshold = Integer.parseInt(failedCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter gets this exact list instance, so it is cleared in place rather than
        // replaced.
        if (infectedItems == null) {
            infectedItems = new ArrayList<>();
        } else {
            infectedItems.clear();
        }
        adapter = new NewFullScanRecyclerAdapter(activity,infectedItems);
        adapter.setOnItemClickListener(new NewFullScanRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The remove-all button becomes visible only in showResultList. Until then, taps
                // on rows are ignored while results are still arriving.
                if (mBtnRemoveAll.getVisibility()==View.VISIBLE) {
                    openResult(position);
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerViewAnimator itemAnimator = new RecyclerViewAnimator();
        mRecyclerView.setItemAnimator(itemAnimator);
        mAntivirusScanView.startRotate();
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.scan_virus_no_network_hint, Toast.LENGTH_SHORT).show();
        }
        // Only prepares the scan. startScan is called only from onFileCountLoaded, once the total
        // count is known.
        presenter.prepareScan();
        EventLogger.getInstance(activity).logAction("FullScan页面_显示", "FullScan页面_显示");
        mFunRecommendLayout.setVisibility(View.VISIBLE);
        mFunRecommendLayout.setListener(this);
        mFunRecommendLayout.autoCheckType(this, FunRecommendLayout.Type.ANTIVIRUS);
        // Without a strictly loaded native ad, the recommendation card is shrunk to a fixed 100dp
        // height.
        if (!AdNativeControl.FunctionRecommentNative.isAdLoadedStrict()) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 100));
            mFunRecommendLayout.setLayoutParams(param);
        }
    }

    /**
     * Opens MD5ResultActivity for one infected row. Request code 10000 is the one onActivityResult
     * checks to drop the row when the result comes back OK.
     */
    private void openResult(int position) {
        if (position >= infectedItems.size()) {
            return;
        }
        ScanItem item = infectedItems.get(position);
        if (null != item) {
            if (item.applicationInfo != null) {
                MD5Entity entity = new MD5Entity();
                entity.setScanState(ScanState.SCAN_SUCCESS);
                entity.setMD5(item.md5);
                entity.setResponse(item.response);
                entity.setApkFile(item.file.getAbsolutePath());
                entity.setApplicationInfo(item.applicationInfo);
                Intent intent = new Intent(NewFullScanActivity.this, MD5ResultActivity.class);
                intent.putExtra("entity", entity);
                startActivityForResult(intent, 10000);
            } else {
                MD5Entity entity = new MD5Entity();
                entity.setScanState(ScanState.SCAN_SUCCESS);
                entity.setMD5(item.md5);
                entity.setResponse(item.response);
                entity.setApkFile(item.file.getAbsolutePath());
                entity.setApplicationInfo(item.applicationInfo);
                // Files that are not APKs are labelled by extension through the "type" extra.
                // Anything that does not end in .com or .txt is sent as ".zip", since only those
                // four kinds are ever queued.
                if (item.file.getAbsolutePath().toLowerCase().endsWith(".com")) {
                    Intent intent = new Intent(NewFullScanActivity.this, MD5ResultActivity.class);
                    intent.putExtra("type", ".com");
                    intent.putExtra("entity", entity);
                    startActivityForResult(intent, 10000);
                } else if (item.file.getAbsolutePath().toLowerCase().endsWith(".txt")) {
                    Intent intent = new Intent(NewFullScanActivity.this, MD5ResultActivity.class);
                    intent.putExtra("type", ".txt");
                    intent.putExtra("entity", entity);
                    startActivityForResult(intent, 10000);
                } else {
                    Intent intent = new Intent(NewFullScanActivity.this, MD5ResultActivity.class);
                    intent.putExtra("type", ".zip");
                    intent.putExtra("entity", entity);
                    startActivityForResult(intent, 10000);
                }
            }
            EventLogger.getInstance(activity).logEvent("new_full_scan_activity", "click", "remove_item");
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the walk, setting mCancel and clearing the handler must all happen before
        // super.onDestroy(). Otherwise queued report messages, the five-second re-queries and the
        // 200 ms finish polling could still touch views.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        mCancel = true;
        // A null token removes every pending message and posted Runnable on this handler,
        // including showFinishAd's delayed ad.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initInject() {
        createComponent().inject(this);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. Its
     * messages are therefore handled on the main thread, alongside the runOnUiThread blocks that
     * fill scanResults.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // response to an uploaded file
                case 600: {
                    if (mCancel) {
                        return;
                    }
                    // Finds the queued item whose MD5 matches the upload reply, then asks for its
                    // report. Replies for unknown MD5s are dropped.
                    PostFileResponse postResponse = (PostFileResponse) msg.obj;
                    ScanItem item = null;
                    for (int i = 0; i < scanResults.size(); i++) {
                        item = scanResults.get(i);
                        if (item.md5.equals(postResponse.getMd5()))
                            break;
                        item = null;
                    }
                    if (item != null) {
                        VirusScanApi.queryFileReport(getApplicationContext(), mHandler, item.md5, null);
                    }
                    break;
                }
                // result of an md5 query
                case VirusScanApi.MSG_FILE_REPORT: {
                    if (mCancel) {
                        return;
                    }
                    VirusResponse response = (VirusResponse) msg.obj;
                    if (response != null) {
                        // Some replies carry the hash only in the resource field, so that is used
                        // when md5 is null.
                        String md5 = response.getMd5();
                        if (md5 == null) {
                            md5 = response.getResource();
                        }
                        ScanItem item = null;
                        for (int i = 0; i < scanResults.size(); i++) {
                            item = scanResults.get(i);
                            if (item.md5.equals(md5))
                                break;
                            item = null;
                        }
                        // Only finished (1) and partial (3) reports are kept on the item. That
                        // saved response is what openResult and cleanAll pass on in the MD5Entity.
                        if (item != null && (response.getResponse_code() == 1 || response.getResponse_code() == 3)) {
                            item.response = response;
                        }
                        switch (response.getResponse_code()) {
                            // A code of -1 is forwarded to 700, which only checks mCancel and does
                            // nothing else.
                            case -1:
                                sendEmptyMessage(700);
                                break;
                            // Code 0 is re-posted as a 400 message carrying the MD5, so the retry
                            // count for that item goes up.
                            case 0: {
                                Message message = mHandler.obtainMessage();
                                message.obj = md5;
                                message.what = 400;
                                sendMessage(message);
                                EventLogger.getInstance(getApplicationContext()).logEvent("全盘扫描界面", "Handle", "文件获取结果成功---没有结果(post文件)");
                                break;
                            }
                            // An item is added at most once, thanks to the contains check. The
                            // list is refreshed even when there are no positives, and
                            // refreshResultList does nothing while infectedItems is empty.
                            case 1:
                                if (response != null && response.getPositives() > 0 && !infectedItems.contains(item)) {
                                    infectedItems.add(item);
                                }
                                refreshResultList();
                                EventLogger.getInstance(getApplicationContext()).logEvent("全盘扫描界面", "Handle", "文件获取结果成功---已完成");
                                break;
                            case 3:
                                // partial result: query again later
                                final ScanItem finalItem = item;
                                // Queries the same MD5 again after 5000 ms. A repeat code 3 reply
                                // schedules another query, so a hash whose report stays partial
                                // keeps being polled until the activity is destroyed.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (finalItem != null && finalItem.md5 != null) {
                                            VirusScanApi.queryFileReport(getApplicationContext(), mHandler, finalItem.md5, null);
                                        }
                                    }
                                }, 5000);
                                EventLogger.getInstance(getApplicationContext()).logEvent("全盘扫描界面", "Handle", "文件获取结果成功---部分完成");
                                break;
                            default:
                                break;
                        }
                    } else {
                        sendEmptyMessage(700);
                    }
                    break;
                }
                // error
                case 700: {
                    if (mCancel) {
                        return;
                    }
                    break;
                }
                // no result yet for an md5: count the attempt
                case 400: {
                    if (mCancel) {
                        return;
                    }
                    // Each 400 message adds one to the item's scanCount. It starts at 1 when the
                    // item is created. With failedThreshold 3, a first empty reply makes it 2 and
                    // refreshes the list; a third empty reply makes it 4 and no longer refreshes.
                    String md5 = (String) msg.obj;
                    ScanItem item = null;
                    for (int i = 0; i < scanResults.size(); i++) {
                        item = scanResults.get(i);
                        if (item.md5.equals(md5))
                            break;
                        item = null;
                    }
                    if (item != null && ++item.scanCount <= failedThreshold) {
                        refreshResultList();
                    }
                    break;
                }
            }
        }
    };

    private void startScan() {
        mTvScanFileNum.setText(totalFileCount + " " + getResources().getString(R.string.files));
        // FileScanner calls back for the start, for each file and for the end. The UI work in each
        // callback goes through runOnUiThread, while the MD5 hashing runs on the caller's thread.
        disposable = FileScanner.scan(new FileScanner.Callback() {
            // Counts the files seen in this walk and drives the progress figure. It is reset in
            // onScanStart.
            int count = 0;
            @Override
            public void onScanStart() {
                if (mCancel) {
                    return;
                }
                count = 0;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAntivirusScanView.setVisibility(View.VISIBLE);
                        mAntivirusScanView.setTextViewProgress("0%");
                        mTvScanFileNum.setVisibility(View.VISIBLE);
                        mTvScanFilePath.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onScanFinish() {
                if (mCancel) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The answers still on their way decide the list, so the end waits for them.
                        if (VirusScanApi.isQuerying(mHandler)) {
                            // Re-posts this same Runnable every 200 ms. Because it goes through
                            // mHandler, onDestroy's removeCallbacksAndMessages also stops the
                            // polling.
                            mHandler.postDelayed(this, 200);
                            return;
                        }
                        mAntivirusScanView.setVisibility(View.VISIBLE);
                        mAntivirusScanView.setTextViewProgress("100");
                        mTvScanFileNum.setVisibility(View.GONE);
                        mTvScanFilePath.setVisibility(View.GONE);
                        Log.e("AAA", "run: =============>");
                        // The outcome depends only on infectedItems: with any entries the result
                        // list slides in, and with none the flow goes straight to the finish ad
                        // and screen.
                        if (infectedItems.size()>0){
                            EventLogger.getInstance(activity).logEvent("FullScan扫描完成", "有病毒", infectedItems.size());
                            showResultList();
                        }else {
                            EventLogger.getInstance(activity).logAction("FullScan扫描完成", "安全");
                            showFinishAd();
                        }
                    }
                });
            }

            @Override
            public void onFileScanned(final File dir, final File file) {
                if (mCancel) {
                    return;
                }
                // The count goes up for every file, even ones whose extension is not scanned, so
                // progress measures the walk and not the queries.
                count++;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mTvScanFilePath == null) {
                                return;
                            }
                            // onFileCountLoaded already keeps progressStep at 1 or more; this
                            // check guards the modulo below.
                            if (progressStep <= 0) {
                                progressStep = 1;
                            }
                            // When the total is not known, the path is updated on every file and
                            // the percentage only every 10th file.
                            if (totalFileCount <= 0) {
                                if (count % 10 == 0) {
                                    int current = (int) ((double) (count * 100) / totalFileCount);
                                    if (current > 100) {
                                        current = 100;
                                    }
                                    mAntivirusScanView.setTextViewProgress(String.valueOf(current));
                                }
                                mTvScanFilePath.setText(file.getAbsolutePath());
                                Log.e("NewFullScanActivity", "run: scanfileCount-------------" + count);
                            } else {
                                // The label updates only every progressStep files. For example,
                                // with 4000 files the step is 5, and at count 2000 the figure is
                                // 2000 * 100 / 4000 = 50; the result is capped at 100.
                                if (count % progressStep != 0) {
                                    return;
                                }
                                int current = (int) ((double) (count * 100) / totalFileCount);
                                if (current > 100) {
                                    current = 100;
                                }
                                mAntivirusScanView.setTextViewProgress(String.valueOf(current));
                                mTvScanFilePath.setText(file.getAbsolutePath());
                                Log.e("NewFullScanActivity", "run: scanfileCount-------------" + count);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // APKs are scanned only when bit 1 is in scanTypeMask, and files whose name
                // contains the given package string are skipped. The extension tests run in the
                // order apk, com, txt, zip, so each file is queued at most once.
                if (file.getAbsolutePath().toLowerCase().endsWith(".apk") && !file.getName().contains("com.androapplite.antivirus") && (apkFilter & scanTypeMask) > 0) {
                    try {
                        // getPackageArchiveInfo returns null for an archive it cannot parse. The
                        // exception that follows when reading applicationInfo is caught, so such a
                        // file is simply not queued.
                        PackageInfo info = getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
                        ScanItem item = new ScanItem();
                        final String md5 = FileMd5Utils.getFileMd5(file);
                        item.file = file;
                        item.md5 = md5;
                        item.applicationInfo = info.applicationInfo;
                        item.icon = ContextCompat.getDrawable(activity, R.mipmap.apk);
                        item.name = file.getAbsolutePath().toLowerCase();
                        item.scanCount++;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // APKs whose package name contains any of these substrings are
                                // left out of scanResults and never queried.
                                if (!item.applicationInfo.packageName.contains("elf")&&!item.applicationInfo.packageName.contains("com.tools.dbattery")&&!item.applicationInfo.packageName.contains("com.tools.dsuperclean")&&!item.applicationInfo.packageName.contains("com.antivirus.battery.saver")&&!item.applicationInfo.packageName.contains("com.antivirus.boost.clean")&&!item.applicationInfo.packageName.contains("com.tools.dclean")&&!item.applicationInfo.packageName.contains("com.tools.wifi.analyse")&&!item.applicationInfo.packageName.contains("com.tools.web.browser")&&!item.applicationInfo.packageName.contains("com.tools.cleansuper")) {
                                    scanResults.add(item);
                                    VirusScanApi.queryFileReport(getApplicationContext(), mHandler, md5, null);
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                } else if (file.getAbsolutePath().toLowerCase().endsWith(".com") && (comFilter & scanTypeMask) > 0) {
                    // The .com, .txt and .zip branches differ only in their icon. They have no
                    // ApplicationInfo, which is how openResult later tells them apart from APKs.
                    final ScanItem comItem = new ScanItem();
                    final String md5 = FileMd5Utils.getFileMd5(file);
                    comItem.file = file;
                    comItem.md5 = md5;
                    comItem.applicationInfo = null;
                    comItem.icon = ContextCompat.getDrawable(activity, R.mipmap.icon_file);
                    comItem.name = file.getAbsolutePath().toLowerCase();
                    comItem.scanCount++;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scanResults.add(comItem);
                            VirusScanApi.queryFileReport(getApplicationContext(), mHandler, md5, null);
                        }
                    });
                } else if (file.getAbsolutePath().toLowerCase().endsWith(".txt") && (txtFilter & scanTypeMask) > 0) {
                    final ScanItem txtItem = new ScanItem();
                    final String md5 = FileMd5Utils.getFileMd5(file);
                    txtItem.file = file;
                    txtItem.md5 = md5;
                    txtItem.applicationInfo = null;
                    txtItem.icon = ContextCompat.getDrawable(activity, R.mipmap.icon_txt);
                    txtItem.name = file.getAbsolutePath().toLowerCase();
                    txtItem.scanCount++;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scanResults.add(txtItem);
                            VirusScanApi.queryFileReport(getApplicationContext(), mHandler, md5, null);
                        }
                    });
                } else if (file.getAbsolutePath().toLowerCase().endsWith(".zip") && (zipFilter & scanTypeMask) > 0) {
                    final ScanItem zipItem = new ScanItem();
                    final String md5 = FileMd5Utils.getFileMd5(file);
                    zipItem.file = file;
                    zipItem.md5 = md5;
                    zipItem.applicationInfo = null;
                    zipItem.icon = ContextCompat.getDrawable(NewFullScanActivity.this, R.mipmap.icon_zip);
                    zipItem.name = file.getAbsolutePath().toLowerCase();
                    zipItem.scanCount++;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scanResults.add(zipItem);
                            VirusScanApi.queryFileReport(getApplicationContext(), mHandler, md5, null);
                        }
                    });
                }
            }
        });

    }
    /**
     * Switches from the scanning animation to the infected list. Making mBtnRemoveAll visible also
     * enables row taps in openResult.
     */
    private void showResultList(){
        mNestedScrollView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mAntivirusScanView.setVisibility(View.INVISIBLE);
        mLlCenter.setVisibility(View.INVISIBLE);
        mIvAnimCenter.clearAnimation();
        mIvAnimCenter.setVisibility(View.GONE);
        mBtnRemoveAll.setVisibility(View.VISIBLE);
        // Slides the list up from 300dp below its place to its final position over 800 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mNestedScrollView,"translationY",new float[]{DensityUtils.dip2px(this,300),0});
        objectAnimator.setDuration(800);
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
    /**
     * Does nothing when the list is empty. Otherwise it hands the current list to the adapter,
     * sets the adapter again, and logs one event per infected file name on every call.
     */
    private void refreshResultList() {
        if (infectedItems != null && infectedItems.size() > 0) {
            adapter.replaceData(infectedItems);
            mRecyclerView.setAdapter(adapter);
            for (int i = 0; i < infectedItems.size(); i++) {
                String virusName = infectedItems.get(i).name;
                EventLogger.getInstance(MyApplication.getInstance()).logEvent("full_scan_result", "virus_file_name", virusName);
            }
        }
    }

    @OnClick(R.id.btn_remove_all)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_remove_all:
                cleanAll();
                break;
        }
    }
    @Override
    public void onFileCountLoaded(int totalCount) {
        totalFileCount = totalCount;
        // For example, 500 files gives 0, which is raised to 1, so every file updates the
        // progress.
        progressStep = totalFileCount / 800;
        if (progressStep <= 0) {
            progressStep = 1;
        }
        startScan();
        EventLogger.getInstance(activity).logEvent("new_full_scan_activity", "scan_count", "count=" + totalCount);
    }

    /**
     * Handles a tap on the recommendation card: the battery-whitelist type sends a request, and
     * the resident-notification type saves the setting and starts DisplayNoticeService. If an
     * Intent was supplied, it is launched and this activity finishes.
     */
    @Override
    public void onCheckClickListener(final Intent intent, FunRecommendLayout.Type type) {
        if (type != null) {
            if (type == FunRecommendLayout.Type.BATTERYWHIT) {
                MainActivity.requestBatteryWhitelist(this);
            }
            if (type == FunRecommendLayout.Type.RESIDENTNOTI) {
                SpUtils.putBoolean("sp_is_residentnotification", true);
                ServiceUtils.startService(this, new Intent(this, DisplayNoticeService.class));
                ToastUtils.show(this, getResources().getString(R.string.open_success), Toast.LENGTH_SHORT);
            }
        }
        if (intent != null) {
            // The storage permission is requested unless the Intent sets needPermission to false;
            // when the request is denied, only a toast is shown.
            if (intent.getBooleanExtra("needPermission", true)) {
                AndPermission.with(this).runtime().permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        startActivity(intent);
                        finish();
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Toast.makeText(NewFullScanActivity.this, R.string.need_rand, Toast.LENGTH_SHORT).show();
                    }
                }).start();
            } else {
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code used by openResult is handled, and only when the result screen
        // returns OK with an entity.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK && data != null) {
            MD5Entity entity = data.getParcelableExtra("entity");
            if (entity != null) {
                String md5 = entity.getMD5();
                // Removes the first infected item with the returned MD5. When nothing is left, the
                // flow goes to the finish ad instead of redrawing an empty list.
                for (int i = 0; i < infectedItems.size(); i++) {
                    if (infectedItems.get(i).md5.equals(md5)) {
                        infectedItems.remove(i);
                        break;
                    }
                }
                if (infectedItems.size() <= 0) {
                    showFinishAd();
                } else {
                    refreshResultList();
                }
            }
        }
    }

    private void cleanAll() {
        // Setting mCancel first makes any later report replies ignored, so nothing is added to the
        // list while it is being cleared.
        mCancel = true;
        for (int i = 0; i < infectedItems.size(); i++) {
            final ScanItem item = infectedItems.get(i);
            MD5Entity entity = new MD5Entity();
            entity.setScanState(ScanState.SCAN_SUCCESS);
            entity.setMD5(item.md5);
            entity.setResponse(item.response);
            entity.setApkFile(item.file.getAbsolutePath());
            entity.setApplicationInfo(item.applicationInfo);
            // Deletions run on the shared thread pool; this loop does not wait for them to finish.
            ThreadPoolHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    deleteScannedFile(entity);
                }
            });
            if (adapter!=null) {
                adapter.notifyDataSetChanged();
            }
            // The list view is hidden once the last index has been reached.
            if (i==infectedItems.size()-1){
                mRecyclerView.setVisibility(View.GONE);
            }
        }
        // The list is cleared only after every item has been handed to a deletion task.
        infectedItems.clear();
        showFinishAd();
        EventLogger.getInstance(activity).logEvent("new_full_scan_activity", "click", "clean_all");
    }

    private void showFinishAd() {
        // Waits 500 ms, then shows the full-screen ad. The callback opens FullScanFinishActivity
        // and finishes this one whatever the success flag is, so the flow moves on whether or not
        // the ad was shown.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdFullControl.FullScanFinishFull.showFullAd(new ah() {
                    @Override
                    public void finish(boolean success) {
                        Intent intent = new Intent(activity, FullScanFinishActivity.class);
                        startActivity(intent);
                        NewFullScanActivity.this.finish();
                    }
                });
            }
        }, 500);
    }

    private void deleteScannedFile(MD5Entity entity) {
        String apkFile = entity.getApkFile();
        // Entities built in this class always carry the file's absolute path, so that file is
        // deleted. The uninstall intent for the package is used only when the path is empty.
        if (!TextUtils.isEmpty(apkFile)) {
            File file = new File(apkFile);
            file.delete();
        } else {
            Intent intent = new Intent();
            Uri packageUri = Uri.parse("package:" + entity.getApplicationInfo().packageName);
            intent.setAction(Intent.ACTION_DELETE);
            intent.setData(packageUri);
            activity.startActivity(intent);
        }
        EventLogger.getInstance(activity).logEvent("new_full_scan_activity", "click", "delete_file");
    }

    @Override
    public void onBackPressed() {
        showDialog();
    }

    /**
     * The back button always goes through this confirm dialog. Only the confirm button finishes
     * the activity, and a failure while showing the dialog is ignored.
     */
    public void showDialog() {
        if (!isFinishing()) {
            try {
                AlertDialog exitDialog = new AlertDialog.Builder(this).setTitle(null).setMessage(R.string.scaning_do_you_want_to_exit)
                        .setNegativeButton(R.string.cancel, new ExitCancelListener(this))
                        .setPositiveButton(R.string.confirm, new ExitConfirmListener(this)).create();
                exitDialog.show();
            } catch (Exception e) {
            }
        }
    }


    private void onCancelExitDialog(DialogInterface dialog, int which) {
        EventLogger.getInstance(activity).logAction("FullScan页面_退出弹框_cancel", "cancel点击");
        dialog.dismiss();
    }

    private void onConfirmExitDialog(DialogInterface dialog, int which) {
        EventLogger.getInstance(activity).logAction("FullScan页面_退出弹框_confirm", "confirm点击");
        finish();
    }

    /**
     * These static bridges let outside classes reach the private exit-dialog handlers for a given
     * activity.
     */
    public static void handleCancelExit(NewFullScanActivity activity, DialogInterface dialog, int which) {
        activity.onCancelExitDialog(dialog, which);
    }

    public static void handleConfirmExit(NewFullScanActivity activity, DialogInterface dialog, int which) {
        activity.onConfirmExitDialog(dialog, which);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_full_scan_new;
    }

    /**
     * Stores one file queued for a report: where it is, its hash, how it is shown, any APK info,
     * and the last finished or partial response.
     */
    public class ScanItem {
        public File file;
        public String name;
        public String md5;
        public Drawable icon;
        public ApplicationInfo applicationInfo;
        public VirusResponse response;
        /**
         * Counts one for the initial query plus one for each empty reply handled in case 400, and
         * is compared against failedThreshold.
         */
        public int scanCount;
    }
}
