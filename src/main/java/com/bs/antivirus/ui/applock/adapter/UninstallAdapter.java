/*
 * Lists installed apps as rows with an icon, a label and an uninstall button, and passes the
 * package name of the tapped button's row to one listener. Labels and icons come from the
 * AppsManager singleton, looked up by package name, not from the ApplicationInfo itself.
 */
package com.bs.antivirus.ui.applock.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.antivirus.R;
import com.bs.antivirus.base.BaseRecyclerAdapter;
import com.bs.antivirus.util.AppsManager;

import java.util.List;

/**
 * 用户应用列表adapter：图标、名称和卸载按钮
 */
public class UninstallAdapter extends BaseRecyclerAdapter<ApplicationInfo> {

    /**
     * Stays null until setOnUninstallClickListener is called, and a tap before then does nothing.
     */
    private OnUninstallClickListener uninstallClickListener;

    public UninstallAdapter(Context context, List<ApplicationInfo> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_uninstall_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the package name is kept, and the click handler below captures it, so a tap reports
        // the app bound to the row at this moment.
        final String packageName = data.get(position).packageName;
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.mTvAppName.setText(AppsManager.getInstance().getAppLabel(packageName));
        // AppsManager sets the icon into the given view rather than returning it.
        AppsManager.getInstance().loadIcon(packageName, itemHolder.mIvAppIcon);
        // Only the uninstall view is clickable, so a tap elsewhere on the row does nothing.
        itemHolder.mTvUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uninstallClickListener != null) {
                    uninstallClickListener.onUninstallClick(packageName);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnUninstallClickListener(OnUninstallClickListener listener) {
        this.uninstallClickListener = listener;
    }

    public interface OnUninstallClickListener {
        void onUninstallClick(String packageName);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_app_icon)
        ImageView mIvAppIcon;
        @BindView(R.id.tv_app_name)
        TextView mTvAppName;
        @BindView(R.id.tv_uninstall)
        TextView mTvUninstall;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
