/*
 * Shows each ApkFile as a row with its label and version text and reports a tap on the row to one
 * listener set from outside. The rows read data and mInflater from BaseRecyclerAdapter, which
 * holds the list passed to the constructor or replaced later.
 */
package com.bs.antivirus.ui.applock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.antivirus.R;
import com.bs.antivirus.base.BaseRecyclerAdapter;
import com.bs.antivirus.model.bean.applock.ApkFile;

import java.util.List;

/**
 * apk文件列表adapter：应用名和版本，点击安装
 */
public class ApkFilesAdapter extends BaseRecyclerAdapter<ApkFile> {

    /**
     * Null until setOnApkClickListener is called, and taps made before then are ignored.
     */
    private OnApkClickListener apkClickListener;

    public ApkFilesAdapter(Context context, List<ApkFile> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_apk_file_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ApkFile apkFile = data.get(position);
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.mTvApkName.setText(apkFile.getLabel());
        // A missing version name shows the unknown-version text instead of a formatted version
        // string. readApkFile leaves the name null for archives the package manager cannot read.
        if (apkFile.getVersionName() != null) {
            itemHolder.mTvApkVersion.setText(mContext.getString(R.string.apk_version_s, apkFile.getVersionName()));
        } else {
            itemHolder.mTvApkVersion.setText(R.string.apk_version_unknown);
        }
        // The listener is replaced on every bind, so a recycled row always reports the ApkFile now
        // at its position. The listener field is read when the tap happens, not when the row is
        // bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (apkClickListener != null) {
                    apkClickListener.onApkClick(apkFile);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnApkClickListener(OnApkClickListener listener) {
        this.apkClickListener = listener;
    }

    public interface OnApkClickListener {
        void onApkClick(ApkFile apkFile);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_apk_name)
        TextView mTvApkName;
        @BindView(R.id.tv_apk_version)
        TextView mTvApkVersion;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
