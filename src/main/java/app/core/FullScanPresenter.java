/*
 * Runs the full scan in three stages. prepareScan counts the files in the background and keeps the
 * count for progress. startScan walks storage through FileScanner: each file is described and
 * hashed on the walking thread, then shown on the main thread, where hashed files are sent to
 * VirusScanApi. onReport receives the replies through the main-looper handler, lists positives and
 * checks whether the scan can end. mWaiting and the counters are touched only in code run by
 * mHandler or posted to it. detachView stops the walk and drops the handler's pending work.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;

import com.bs.antivirus.R;
import com.bs.antivirus.app.MyApplication;
import com.bs.antivirus.base.RxPresenter;
import com.bs.antivirus.model.bean.antivirus.VirusResponse;
import com.bs.antivirus.ui.fullscan.activity.FullScanActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import app.common.RxSchedulers;
import app.common.ThreadPoolHelper;
import common.core.FileMd5Utils;
import common.core.FileScanner;
import common.core.ScanDisposable;
import common.core.VirusScanApi;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

/**
 * Scans external storage for FullScanActivity: every .apk, .com, .txt and .zip file is hashed and
 * its report asked from the virus-report service; files reported with positives go into the
 * screen's list.
 */
public class FullScanPresenter extends RxPresenter<FullScanContract.ScanView> implements FullScanContract.Presenter {

    /**
     * Bound to the main looper, so report messages and posted progress run on the main thread in
     * order with each other; VirusScanApi gets it both as the reply target and in isQuerying.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == VirusScanApi.MSG_FILE_REPORT) {
                onReport((VirusResponse) msg.obj);
            }
        }
    };

    /**
     * The items waiting for the report of their md5; identical files share one question.
     */
    private final Map<String, List<FullScanActivity.ScanItem>> mWaiting = new HashMap<>();
    /**
     * The list the view passed to startScan, filled in place and handed back with each new result.
     */
    private List<FullScanActivity.ScanItem> mScanItems;
    private ScanDisposable mDisposable;
    /**
     * File count from prepareScan; it stays 0 when the walk starts before the count arrives.
     */
    private int mTotal;
    /**
     * mAsked counts distinct hashes sent; mAnswered counts replies other than -1, partial ones
     * included.
     */
    private int mAsked;
    private int mAnswered;
    /**
     * Set when the walk ends and cleared once the end is reported, so the end is reported once per
     * walk.
     */
    private boolean mWalkDone;

    @Inject
    public FullScanPresenter() {
    }

    /**
     * Counts the files off the main thread and hands the count to the view on it.
     */
    @Override
    public void prepareScan() {
        addSubscribe(Flowable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Runs on the io scheduler because of applySchedulers below.
                return FileScanner.countFiles();
            }
        }).compose(RxSchedulers.<Integer>applySchedulers()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer count) throws Exception {
                // Stored before the view is told, so later progress posts carry the real count.
                mTotal = count;
                if (mView != null) {
                    mView.onTotalCount(count);
                }
            }
        }));
    }

    @Override
    public void startScan(List<FullScanActivity.ScanItem> scanItems) {
        mScanItems = scanItems;
        // Whatever touches the view or the shared fields is posted to mHandler instead of being
        // done in the callback.
        mDisposable = FileScanner.scan(new FileScanner.Callback() {
            // A 1-based position, copied into current before posting so each Runnable carries its
            // own number.
            int index = 0;

            @Override
            public void onScanStart() {
            }

            @Override
            public void onFileScanned(File dir, File file) {
                final FullScanActivity.ScanItem item = new FullScanActivity.ScanItem();
                item.setFile(file);
                // Hashing happens here, before the post, so the md5 work stays off the main
                // thread.
                final boolean asked = describe(item);
                final int current = ++index;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mView != null) {
                            mView.onFileScanned(item, current, mTotal);
                            // The hash is sent only after progress is shown, and only while a view
                            // is attached.
                            if (asked) {
                                ask(item);
                            }
                        }
                    }
                });
            }

            @Override
            public void onScanFinish() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted behind every pending progress Runnable, so the hashes of the last
                        // files are sent before this end check.
                        mWalkDone = true;
                        finishIfAnswered();
                    }
                });
            }
        });
    }

    /**
     * Fills in a file of the four scanned kinds (hashing it, on the walking thread); false for
     * any other file.
     */
    private static boolean describe(FullScanActivity.ScanItem item) {
        Context context = MyApplication.getInstance();
        // Lower-cased only for the suffix test; getPackageArchiveInfo gets the original path.
        String path = item.file.getAbsolutePath().toLowerCase();
        int icon;
        if (path.endsWith(".apk")) {
            icon = R.mipmap.apk;
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(item.file.getAbsolutePath(), 0);
            // An APK that cannot be parsed keeps a null applicationInfo but is still hashed.
            item.applicationInfo = info == null ? null : info.applicationInfo;
        } else if (path.endsWith(".com")) {
            icon = R.mipmap.icon_file;
        } else if (path.endsWith(".txt")) {
            icon = R.mipmap.icon_txt;
        } else if (path.endsWith(".zip")) {
            icon = R.mipmap.icon_zip;
        } else {
            return false;
        }
        // The name shown is the lower-cased path.
        item.name = path;
        item.icon = ContextCompat.getDrawable(context, icon);
        item.md5 = FileMd5Utils.getFileMd5(item.file);
        // A file whose md5 is null is shown as scanned but never sent.
        return item.md5 != null;
    }

    private void ask(FullScanActivity.ScanItem item) {
        List<FullScanActivity.ScanItem> same = mWaiting.get(item.md5);
        // Only the first item with a hash sends a query; copies join its list. For example, two
        // copies of one APK give mAsked 1, and both are listed on a positive report.
        if (same == null) {
            same = new ArrayList<>();
            mWaiting.put(item.md5, same);
            mAsked++;
            VirusScanApi.queryFileReport(MyApplication.getInstance(), mHandler, item.md5, null);
        }
        same.add(item);
    }

    /**
     * A complete report (1) with positives lists the file, a partial one (3) is asked again 5 s
     * later, and no report (0) or an error leaves the file out.
     */
    private void onReport(VirusResponse response) {
        // -1 marks an error reply; it counts as no answer but still reaches the end check.
        if (response != null && response.getResponse_code() != -1) {
            mAnswered++;
            // Falls back to the resource field, the hash that was asked, when the reply carries no
            // md5.
            final String md5 = response.getMd5() != null ? response.getMd5() : response.getResource();
            // On a partial reply the items stay in mWaiting and the same hash is asked again after
            // 5000 ms; mAnswered still grows.
            if (response.getResponse_code() == 3) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VirusScanApi.queryFileReport(MyApplication.getInstance(), mHandler, md5, null);
                    }
                }, 5000);
            } else {
                // Removed whether or not the file is listed, so a later file with the same hash
                // sends a fresh query.
                List<FullScanActivity.ScanItem> items = mWaiting.remove(md5);
                // Only a complete report with positives lists the items; code 0, zero positives or
                // a detached view leave them out.
                if (items != null && response.getResponse_code() == 1 && response.getPositives() > 0 && mView != null) {
                    for (FullScanActivity.ScanItem item : items) {
                        item.setResponse(response);
                        mScanItems.add(item);
                    }
                    mView.onScanResult(mScanItems);
                }
            }
        }
        // Run for every reply, so the scan can end as soon as the last open query settles.
        finishIfAnswered();
    }

    /**
     * The scan ends once the walk is done and every asked hash has its final report.
     */
    private void finishIfAnswered() {
        // Waits until the walk is done and VirusScanApi reports no query running for this handler;
        // without a view, nothing is reported.
        if (!mWalkDone || VirusScanApi.isQuerying(mHandler) || mView == null) {
            return;
        }
        // Cleared before reporting, so later replies cannot report the end a second time.
        mWalkDone = false;
        // Error only when hashes were sent and no reply other than -1 came; a scan that sent none
        // finishes normally.
        if (mAsked > 0 && mAnswered == 0) {
            mView.onScanError();
        } else {
            mView.onScanFinished();
        }
    }

    /**
     * Deletes the listed files off the main thread (an item without a file goes to the system
     * uninstall of its package), then tells the view.
     */
    @Override
    public void removeAllVirus() {
        // The items are gathered here on the main thread, where mScanItems is filled, before the
        // deletes move to the pool.
        final List<File> files = new ArrayList<>();
        for (FullScanActivity.ScanItem item : mScanItems) {
            if (item.file != null) {
                files.add(item.file);
            } else if (item.applicationInfo != null) {
                // Opens the system uninstall screen for each such item, where the user confirms;
                // the result is not awaited.
                Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + item.applicationInfo.packageName));
                mView.getViewContext().startActivity(intent);
            }
        }
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (File file : files) {
                    // onAllRemoved follows the loop whatever each delete returned.
                    file.delete();
                }
                // Back on the main thread, and only if a view is still attached.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mView != null) {
                            mView.onAllRemoved();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void detachView() {
        // Next the walk is disposed and queued reports, re-asks and progress are dropped, so none
        // of them reaches a detached view.
        super.detachView();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mHandler.removeCallbacksAndMessages(null);
    }
}
