/*
 * Lists the user's apps sorted by label and sends a tapped app to the system uninstaller.
 * onCreateView makes the view and an empty adapter, and each onResume reloads the list from
 * AppsManager. The uninstall screen is started from the host activity with REQUEST_UNINSTALL.
 */
package com.bs.antivirus.ui.applock.fragment;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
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
import com.bs.antivirus.ui.applock.adapter.UninstallAdapter;
import com.bs.antivirus.util.AppsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卸载页：列出用户应用，点击卸载交给系统
 */
public class UninstallFragment extends Fragment {

    /**
     * AppManagerActivity.onActivityResult reads this code as the uninstall result.
     */
    public static final int REQUEST_UNINSTALL = 1;

    @BindView(R.id.rv_uninstall) RecyclerView mRvUninstall;

    private Unbinder unbinder;

    private UninstallAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_uninstall, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Starts empty, and rows appear on the first onResume, which follows onCreateView.
        adapter = new UninstallAdapter(getActivity(), null);
        adapter.setOnUninstallClickListener(new UninstallAdapter.OnUninstallClickListener() {
            @Override
            public void onUninstallClick(String packageName) {
                uninstall(packageName);
            }
        });
        mRvUninstall.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvUninstall.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each return, e.g. from the system uninstaller.
        loadApps();
    }

    private void loadApps() {
        AppsManager appsManager = AppsManager.getInstance();
        List<ApplicationInfo> apps = new ArrayList<>();
        // Each label is fetched once here and reused by the sort below.
        final Map<String, String> labels = new HashMap<>();
        // getUserApps returns a map, and only its values are used; the sort below sets their
        // order.
        for (ApplicationInfo info : appsManager.getUserApps().values()) {
            String label = appsManager.getAppLabel(info.packageName);
            // An app removed since the list was loaded has no label any more and is left out.
            if (label != null) {
                labels.put(info.packageName, label);
                apps.add(info);
            }
        }
        // Every app in the list has a label in the map, so labels.get never returns null here. The
        // order ignores case, so "alpha" comes before "Beta".
        Collections.sort(apps, new Comparator<ApplicationInfo>() {
            @Override
            public int compare(ApplicationInfo a, ApplicationInfo b) {
                return labels.get(a.packageName).compareToIgnoreCase(labels.get(b.packageName));
            }
        });
        adapter.replaceData(apps);
    }

    private void uninstall(String packageName) {
        // The package: uri names the app to remove, and ACTION_DELETE opens the system uninstall
        // dialog for it.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        // Asks the uninstaller to return a result, so the activity's onActivityResult learns
        // whether the app was removed.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        // Started from the activity, not the fragment, so the activity gets the request code as is.
        getActivity().startActivityForResult(intent, REQUEST_UNINSTALL);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
