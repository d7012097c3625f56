/*
 * Adapter for the list of apps with dangerous permissions, one PermissionsInfo per row. Each row
 * shows the app's icon and name and at most two permission groups. Ignore removes the row, and
 * uninstall goes to the ItemActionListener. The arrow stores the item in PermissionsInfoHolder and
 * then starts PermissionDetailActivity with the context captured in onCreateViewHolder. Holders
 * come only from onCreateViewHolder, so mContext is always set before any click can happen.
 */
package com.bs.antivirus.ui.antivirus.adapter;

import android.content.Intent;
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
import com.bs.antivirus.model.bean.privacyclean.PermissionsDangerousGroup;
import com.bs.antivirus.model.bean.privacyclean.PermissionsInfo;
import com.bs.antivirus.ui.privacyclean.PermissionDetailActivity;

import app.common.PermissionsInfoHolder;

import java.util.ArrayList;

public class PrivacyAdapter extends BaseRecyclerAdapter<PermissionsInfo> {

    /**
     * Receives uninstall clicks. Set only through setOnItemClickListener.
     */
    ItemActionListener itemClickListener;   //item里卸载TV的点击事件


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Built without a context (super(null, null)): the rows and the detail screen use the list's.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_privacy_item, parent, false);
        return new ItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Writes an error-level log entry on every bind.
        Log.e("privacyAdapter", "onBindViewHolder: >>>"+holder );
        if (holder instanceof ItemViewHolder) {

            ((ItemViewHolder) holder).mIvAppLogo.setImageDrawable(data.get(position).getAppIcon());
            ((ItemViewHolder) holder).mTvAppName.setText(data.get(position).getAppName());

            ArrayList<PermissionsDangerousGroup > permissionGroups = data.get(position).getPermissionsDangerousGroup();
            String showString = null;
            // A null or empty list leaves showString null, so the description is shown empty.
            if(permissionGroups != null && permissionGroups.size()>0){
                // For groups [CAMERA, LOCATION, SMS], the description is "CAMERA\nLOCATION", one
                // group per line. Any group after the second is not shown.
                if(permissionGroups.size() >=2){
                    showString = permissionGroups.get(0).getPermission()+"\n"+permissionGroups.get(1).getPermission();
                }
                else  {
                    showString = permissionGroups.get(0).getPermission();
                }
            }
            ((ItemViewHolder) holder).descriptionTv.setText(showString);

            ((ItemViewHolder) holder).mTextViewUninstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uninstall is handed to the listener from setOnItemClickListener, which has
                    // to be set before an item is clicked. The row's position is read at click
                    // time, as for ignore.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The package name is read from the item at the click-time position, so it
                    // follows the row's current data after earlier removals.
                    itemClickListener.onUninstallClick(adapterPosition, data.get(adapterPosition).getPackageName());
                }
            });

            ((ItemViewHolder) holder).mTextViewIgnore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Removes the item from the backing list and animates only that slot. Later
                    // rows shift up by one, which is why positions are read at click time.
                    data.remove(adapterPosition);
                    notifyItemRemoved(adapterPosition);
                }
            });

            ((ItemViewHolder) holder).mImageViewRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is handed over through the PermissionsInfoHolder singleton, and the
                    // Intent carries no extras. The row's position is read at click time.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Must run before startActivity, because PermissionDetailActivity can only get
                    // the item through this holder.
                    PermissionsInfoHolder.getInstance().setPermissionsInfo(data.get(adapterPosition));
                    // mContext is the RecyclerView's context that was saved in onCreateViewHolder.
                    Intent intent=new Intent(mContext, PermissionDetailActivity.class);
                    mContext.startActivity(intent);
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Passes null for both superclass arguments. Being protected, it can only be called from this
     * package or from a subclass.
     */
    protected PrivacyAdapter() {
        super(null, null);
    }

    public void setOnItemClickListener(ItemActionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemActionListener {
        void onUninstallClick(int position, String packageName);
    }



    /**
     * Its view fields are filled by ButterKnife.bind in the constructor and cleared by the
     * matching Unbinder.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        ImageView mIvAppLogo;
        @BindView(R.id.app_name_tv)
        TextView mTvAppName;
        @BindView(R.id.description_tv)
        TextView descriptionTv;
        @BindView(R.id.content_rl)
        RelativeLayout content;
        @BindView(R.id.ignore_tv)
        TextView mTextViewIgnore;
        @BindView(R.id.unistall_tv)
        TextView mTextViewUninstall;
        @BindView(R.id.right_img)
        ImageView mImageViewRight;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
