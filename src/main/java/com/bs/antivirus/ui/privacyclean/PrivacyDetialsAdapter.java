/*
 * Feeds a RecyclerView with a list of permission groups for one app. Position 0 is a header built
 * from permissionsInfo: the app's icon, name, package and dangerous-permission count. Every other
 * position shows one entry's permission name and description. The adapter uses its list's size as
 * the item count, so the list holds a slot at index 0 for the header, and data.get(0) is never
 * read. setPermissionsInfo must run before the header is bound, and setOnItemClickListener must
 * run before a row is tapped, because both fields are read without null checks.
 */
package com.bs.antivirus.ui.privacyclean;

import android.content.Context;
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
import com.bs.antivirus.base.BaseRecyclerAdapter;
import com.bs.antivirus.model.bean.privacyclean.PermissionsDangerousGroup;
import com.bs.antivirus.model.bean.privacyclean.PermissionsInfo;

import java.util.List;

class PrivacyDetialsAdapter extends BaseRecyclerAdapter<PermissionsDangerousGroup> {

    OnItemClickListener listener;
    PermissionsInfo permissionsInfo;

    public PrivacyDetialsAdapter(Context mContext, List<PermissionsDangerousGroup> data) {
        super(mContext, data);
    }

    public void setPermissionsInfo(PermissionsInfo permissionsInfo) {
        this.permissionsInfo = permissionsInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Only type 1 gets the item layout; any other type, in practice the 0 returned for
        // position 0, gets the header layout.
        if (viewType == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_privacy_detials, parent, false);
            return new ItemViewHolder(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_privacy_detials_head, parent, false);
            return new ItemHeadViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.permissionName.setText(data.get(position).getPermission());
            itemHolder.descriptionTv.setText(data.get(position).getDes());
            // The row's content area gets a fresh listener on each bind, so a recycled holder
            // reports its latest position rather than an old one.
            itemHolder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured at bind time, and permissionsInfo is read
                    // when the tap happens, so the listener receives whatever was last passed to
                    // setPermissionsInfo.
                    listener.onItemClick(position, permissionsInfo);

                }
            });
        } else if (holder instanceof ItemHeadViewHolder) {
            ItemHeadViewHolder headHolder = (ItemHeadViewHolder) holder;
            headHolder.appName.setText(permissionsInfo.getAppName());
            headHolder.mIvAppLogo.setImageDrawable(permissionsInfo.getAppIcon());
            headHolder.packageName.setText(permissionsInfo.getPackageName());
            // The count is one less than the group list's size, followed by a space and the
            // localized label; a list of 4 entries shows "3" and the label.
            headHolder.permission_count_tv.setText((permissionsInfo.getPermissionsDangerousGroup().size() - 1) + " " + mContext.getResources().getString(R.string.dangerous_permission));
        }

    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.listener = listener;

    }

    public interface OnItemClickListener {
        void onItemClick(int position, PermissionsInfo permissionsInfo);


    }

    /**
     * Splits the list into two view types for onCreateViewHolder: 0 for the header at the top, 1
     * for every row after it.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * The annotated fields are package-private so the generated ItemViewHolder_ViewBinding can
     * assign them when ButterKnife.bind runs in the constructor.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.permission_name_tv)
        TextView permissionName;
        @BindView(R.id.description_tv)
        TextView descriptionTv;
        @BindView(R.id.content_rl)
        RelativeLayout content;

        ItemViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }


    /**
     * ButterKnife.bind fills these five fields from the header layout; the header's content view
     * is bound but gets no click listener in onBindViewHolder.
     */
    static class ItemHeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        ImageView mIvAppLogo;
        @BindView(R.id.app_name_tv)
        TextView appName;
        @BindView(R.id.package_name)
        TextView packageName;
        @BindView(R.id.permission_count_tv)
        TextView permission_count_tv;
        @BindView(R.id.content_rl)
        RelativeLayout content;

        ItemHeadViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

}
