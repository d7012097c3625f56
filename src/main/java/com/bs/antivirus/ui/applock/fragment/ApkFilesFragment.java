/*
 * Scans external storage for apk files, shows them through ApkFilesAdapter and hands a tapped file
 * to the system installer. onCreateView builds the adapter and starts the first scan. refresh
 * scans again, cancelling any scan still running, and replaces the adapter's list when the result
 * arrives. The install screen is started from the host activity with REQUEST_INSTALL.
 * onDestroyView stops a running scan and releases the bound views.
 */
package com.bs.antivirus.ui.applock.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bs.antivirus.R;
import com.bs.antivirus.model.bean.applock.ApkFile;
import com.bs.antivirus.ui.applock.adapter.ApkFilesAdapter;
import com.yanzhenjie.permission.AndPermission;

import app.common.RxSchedulers;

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
 * apk文件页：列出外部存储中的apk文件，点击交给系统安装
 */
public class ApkFilesFragment extends Fragment {

    /**
     * AppManagerActivity.onActivityResult calls refresh() for this code.
     */
    public static final int REQUEST_INSTALL = 10012;

    @BindView(R.id.rv_apk_files) RecyclerView mRvApkFiles;

    private Unbinder unbinder;

    /**
     * Created with no list, and each finished scan fills it through replaceData.
     */
    private ApkFilesAdapter adapter;

    /**
     * The subscription of the latest scan, kept so a newer scan or onDestroyView can dispose it
     * before its result reaches the adapter.
     */
    private Disposable scanDisposable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apk_files, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Built before the refresh call below, which returns at once while the adapter is null.
        adapter = new ApkFilesAdapter(getActivity(), null);
        adapter.setOnApkClickListener(new ApkFilesAdapter.OnApkClickListener() {
            @Override
            public void onApkClick(ApkFile apkFile) {
                install(apkFile);
            }
        });
        mRvApkFiles.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvApkFiles.setAdapter(adapter);
        refresh();
        return view;
    }

    /**
     * Lists the apk files again. Does nothing before the view exists; onCreateView lists them then.
     */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        if (scanDisposable != null) {
            scanDisposable.dispose();
        }
        // The package manager is read here, while the fragment is attached, and the scan captures
        // it.
        final PackageManager packageManager = getActivity().getPackageManager();
        // The scan runs in subscribe, with threads chosen by RxSchedulers.applySchedulers. It
        // emits one complete list, so with LATEST backpressure that single list is all the
        // consumer receives.
        scanDisposable = Flowable.create(new FlowableOnSubscribe<List<ApkFile>>() {
            @Override
            public void subscribe(FlowableEmitter<List<ApkFile>> emitter) throws Exception {
                List<ApkFile> apkFiles = new ArrayList<>();
                findApkFiles(packageManager, Environment.getExternalStorageDirectory(), apkFiles);
                emitter.onNext(apkFiles);
                emitter.onComplete();
            }
        }, BackpressureStrategy.LATEST)
                .compose(RxSchedulers.<List<ApkFile>>applySchedulers())
                .subscribe(new Consumer<List<ApkFile>>() {
                    @Override
                    public void accept(List<ApkFile> apkFiles) throws Exception {
                        // Replaces the whole list at once, so files deleted since the previous
                        // scan disappear from the rows.
                        adapter.replaceData(apkFiles);
                    }
                });
    }

    /**
     * Walks dir depth first and appends every file whose name ends in .apk in any letter case, so
     * "Game.APK" counts. Each folder it enters is searched the same way.
     */
    private static void findApkFiles(PackageManager packageManager, File dir, List<ApkFile> apkFiles) {
        File[] files = dir.listFiles();
        // null for an unreadable folder.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                findApkFiles(packageManager, file, apkFiles);
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                apkFiles.add(readApkFile(packageManager, file));
            }
        }
    }

    /**
     * A file that is not a readable package keeps its file name as label and has no version.
     */
    private static ApkFile readApkFile(PackageManager packageManager, File file) {
        String path = file.getAbsolutePath();
        String label = file.getName();
        String versionName = null;
        // Flags 0 asks for the basic package fields only, and a null result means the system
        // cannot parse the file as a package.
        PackageInfo info = packageManager.getPackageArchiveInfo(path, 0);
        if (info != null) {
            versionName = info.versionName;
            if (info.applicationInfo != null) {
                // The label is looked up in the archive through these paths.
                info.applicationInfo.sourceDir = path;
                info.applicationInfo.publicSourceDir = path;
                // Example: a readable archive named game.apk shows its app's label. A broken one
                // shows "game.apk" and, with versionName null, the unknown-version text.
                label = info.applicationInfo.loadLabel(packageManager).toString();
            }
        }
        return new ApkFile(path, label, versionName);
    }

    private void install(ApkFile apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Lets the installer read the file through the uri returned by AndPermission.getFileUri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(AndPermission.getFileUri(getActivity(), new File(apkFile.getPath())),
                "application/vnd.android.package-archive");
        // Started from the activity, so its onActivityResult gets the request code as is.
        getActivity().startActivityForResult(intent, REQUEST_INSTALL);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing before unbind keeps a scan that finishes later from updating the adapter of a
        // destroyed view.
        if (scanDisposable != null) {
            scanDisposable.dispose();
        }
        unbinder.unbind();
    }
}
