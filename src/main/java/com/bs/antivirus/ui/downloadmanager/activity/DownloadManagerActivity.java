/*
 * Lists every file under the public Download folder, including its subfolders, in a pinned-header
 * expandable list whose grouping DownloadGroupAdapter does. initData sets up the toolbar, the
 * adapter and the header view, then starts one scan. The scan's result goes to the adapter, and
 * then every group is opened. onDestroy disposes the scan so a late result does not reach the
 * list.
 */
package com.bs.antivirus.ui.downloadmanager.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.bs.antivirus.R;
import com.bs.antivirus.base.SimpleActivity;
import com.bs.antivirus.ui.downloadmanager.adapter.DownloadGroupAdapter;
import com.bs.antivirus.ui.downloadmanager.view.PinnedHeaderExpandableListView;

import app.common.RxSchedulers;
import app.common.StatusBarUtils;
import app.common.ToolbarUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理：公共Download目录中的文件按类型分组显示
 */
public class DownloadManagerActivity extends SimpleActivity {

    @BindView(R.id.toolbar) Toolbar mToolbar;

    @BindView(R.id.elv_download) PinnedHeaderExpandableListView mElvDownload;

    private DownloadGroupAdapter adapter;

    /**
     * Kept only so onDestroy can cancel a scan still running.
     */
    private Disposable loadDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_manager;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setColor(this, getResources().getColor(R.color.recur_anti_red));
        ToolbarUtils.setupToolbar(getString(R.string.download_manager), mToolbar, this);

        adapter = new DownloadGroupAdapter(activity);
        mElvDownload.setAdapter(adapter);
        // The header view uses the group row layout. Inflating it with the list as parent but
        // without attaching gives it the list's layout params without adding it as a child.
        mElvDownload.setHeaderView(getLayoutInflater()
                .inflate(R.layout.adapter_download_group, mElvDownload, false));
        // Runs after the adapter is set, because the scan's result is handed to it.
        loadFiles();
    }

    private void loadFiles() {
        loadDisposable = Flowable.create(new FlowableOnSubscribe<List<File>>() {
            @Override
            public void subscribe(FlowableEmitter<List<File>> emitter) throws Exception {
                List<File> files = new ArrayList<>();
                // The scan runs in subscribe, with threads chosen by RxSchedulers.applySchedulers,
                // and emits one complete list.
                listFiles(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS), files);
                emitter.onNext(files);
                emitter.onComplete();
            }
        }, BackpressureStrategy.LATEST)
                .compose(RxSchedulers.<List<File>>applySchedulers())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) throws Exception {
                        adapter.setFiles(files);
                        // All groups start expanded; the list's group click toggles the flag.
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            // The list group and the adapter's record for group i are updated
                            // together, so both agree from the start.
                            mElvDownload.expandGroup(i);
                            adapter.setGroupExpanded(i, 1);
                        }
                    }
                });
    }

    /**
     * Depth first: a file at Download/a.pdf and one at Download/x/b.mp3 both land in the same flat
     * list, and folders themselves are never added.
     */
    private static void listFiles(File dir, List<File> files) {
        File[] children = dir.listFiles();
        // null when the folder is missing or unreadable.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                listFiles(child, files);
            } else {
                files.add(child);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        super.onDestroy();
    }
}
