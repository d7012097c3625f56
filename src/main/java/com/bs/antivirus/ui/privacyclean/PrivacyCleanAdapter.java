/*
 * Adapts a list of PermissionsInfo entries to a RecyclerView, one row per app showing its icon,
 * name and number of dangerous permission groups. Every position uses the same row layout. Tapping
 * a row's content area passes its position and entry to the listener given through
 * setOnItemClickListener.
 */
package com.bs.antivirus.ui.privacyclean;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.bs.antivirus.model.bean.privacyclean.PermissionsInfo;

import java.util.List;

public class PrivacyCleanAdapter extends BaseRecyclerAdapter<PermissionsInfo> {
    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    OnItemClickListener onItemClickListener;

    public PrivacyCleanAdapter(Context context, List<PermissionsInfo> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One row layout serves every view type.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.adapter_privacy_clean, parent, false);
        return new ItemViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Logs every bind at error level.
        Log.e("privacyAdapter333", "onBindViewHolder: >>>" + holder.itemView);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.mIvAppLogo.setImageDrawable(data.get(position).getAppIcon());
            itemViewHolder.mTvAppName.setText(data.get(position).getAppName());
            // The description is the group count, a space and a localized label; an app with 3
            // groups shows "3 " followed by the dangerous_permission string.
            itemViewHolder.descriptionTv.setText(data.get(position).getPermissionsDangerousGroup().size() + " " + mContext.getResources().getString(R.string.dangerous_permission));
            itemViewHolder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands over the entry at the position captured when the row was bound.
                    onItemClickListener.onItemClick(position, data.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, PermissionsInfo permissionsInfo);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    static class ItemViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.icon)
        ImageView mIvAppLogo;
        @BindView(R.id.app_name_tv)
        TextView mTvAppName;
        @BindView(R.id.description_tv)
        TextView descriptionTv;
        @BindView(R.id.content_rl)
        RelativeLayout content;

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
