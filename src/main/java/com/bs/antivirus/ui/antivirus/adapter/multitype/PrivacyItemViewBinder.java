/*
 * Displays one PermissionsInfo per list row for a multitype adapter: the app icon, the app name,
 * up to two dangerous-permission names, and three tappable controls. onCreateViewHolder inflates
 * the row, and PrivacyItemHolder binds its views. onBindViewHolder fills those views and attaches
 * click handlers that report to the single OnItemClickListener set through setOnItemClickListener.
 * Uninstall and ignore report the package name with action codes 1 and 0, and the arrow reports
 * the whole info with code 2. The listener must be set before any tap, because the handlers call
 * it with no null check.
 */
package com.bs.antivirus.ui.antivirus.adapter.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.antivirus.R;
import com.bs.antivirus.model.bean.privacyclean.PermissionsDangerousGroup;
import com.bs.antivirus.model.bean.privacyclean.PermissionsInfo;

import me.drakeet.multitype.ItemViewBinder;

import java.util.ArrayList;

public class PrivacyItemViewBinder extends ItemViewBinder<PermissionsInfo, PrivacyItemViewBinder.PrivacyItemHolder> {

    /**
     * Shared by every row's handlers and read at click time, so replacing it also affects rows
     * that are already bound.
     */
    OnItemClickListener itemClickListener;

    @NonNull
    @Override
    protected PrivacyItemHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                   @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        final View root = inflater.inflate(R.layout.adapter_privacy_item, parent, false);
        final PrivacyItemHolder holder = new PrivacyItemHolder(root);
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull final PrivacyItemHolder holder,
                                    @NonNull final PermissionsInfo info) {
        // Captured when the row is bound, so the uninstall and ignore handlers report this row's
        // package even if they fire much later.
        final String packageName = info.getPackageName();
        //app logo
        holder.mIvAppLogo.setImageDrawable(info.getAppIcon());
        //app name
        holder.mTvAppName.setText(info.getAppName());
        //描述
        ArrayList<PermissionsDangerousGroup> list = info.getPermissionsDangerousGroup();
        // Example: permissions [A, B, C] give "A\nB", [A] gives "A", and a null or empty list
        // leaves null, which TextView shows as empty text.
        String permissionStrText = null;
        if (list != null && list.size() > 0) {
            if (list.size() >= 2) {
                permissionStrText = list.get(0).getPermission() + "\n" + list.get(1).getPermission();
            } else {
                permissionStrText = list.get(0).getPermission();
            }
        }
        holder.descriptionTv.setText(permissionStrText);

        //卸载操作
        holder.mTextViewUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so it follows moves since binding; it is
                // -1 (NO_POSITION) if the row is being removed.
                itemClickListener.onPackageAction(holder.getAdapterPosition(), packageName, 1);
            }
        });

        //忽略操作
        holder.mTextViewIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onPackageAction(holder.getAdapterPosition(), packageName, 0);
            }
        });

        //向右的箭头
        holder.mImageViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bound PermissionsInfo itself rather than just its package name.
                itemClickListener.onItemAction(holder.getAdapterPosition(), info, 2);
            }
        });
    }

    //================================
    // 点击处理
    //================================

    public void setOnItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
    }

    public interface OnItemClickListener {

        /**
         * This binder sends action 1 from the uninstall view and 0 from the ignore view.
         */
        void onPackageAction(int position, String packageName, int action);

        /**
         * This binder sends action 2, from the right-arrow image.
         */
        void onItemAction(int position, PermissionsInfo info, int action);

    }

    static class PrivacyItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon)ImageView mIvAppLogo;//app图标
        @BindView(R.id.app_name_tv)TextView mTvAppName;//app名称
        @BindView(R.id.description_tv)TextView descriptionTv;//描述
        @BindView(R.id.content_rl)RelativeLayout content;//内容
        @BindView(R.id.ignore_tv)TextView mTextViewIgnore;//忽略
        @BindView(R.id.unistall_tv)TextView mTextViewUninstall;//卸载
        @BindView(R.id.right_img)ImageView mImageViewRight;//向右的箭头

        PrivacyItemHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; it must run before onBindViewHolder
            // touches them.
            ButterKnife.bind(this, itemView);
        }
    }

}
