/*
 * Adapts a list of NewFullScanActivity.ScanItem entries to a RecyclerView, showing each file's
 * absolute path and icon in one row layout. getItemViewType reports the same type for every
 * position. onCreateViewHolder inflates the row for that type, and onBindViewHolder fills it from
 * the data list held by the base adapter. A listener set through setOnItemClickListener receives
 * the row position when the row root is tapped.
 */
package com.bs.antivirus.ui.fullscan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.antivirus.R;
import com.bs.antivirus.base.BaseRecyclerAdapter;
import com.bs.antivirus.ui.fullscan.activity.NewFullScanActivity;

import java.util.List;

public class NewFullScanRecyclerAdapter extends BaseRecyclerAdapter<NewFullScanActivity.ScanItem> {

    private OnItemClickListener onItemClickListener;

    public NewFullScanRecyclerAdapter(Context context, List<NewFullScanActivity.ScanItem> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 953 gets a holder, and that is the value getItemViewType returns for every
        // row; any other type yields null.
        if (viewType == 953) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_full_scan_recycler_view, parent, false);
            return new CommonViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CommonViewHolder) {
            CommonViewHolder commonHolder = (CommonViewHolder) holder;
            commonHolder.mTvRiskName.setText(data.get(position).file.getAbsolutePath());
            commonHolder.icon.setImageDrawable(data.get(position).icon);
            // A new listener is attached on every bind, and it reports the position as it was when
            // this row was bound.
            commonHolder.mLLRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until a listener has been set.
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return 953;
    }

    //普通的Item
    public static class CommonViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_risk_name)
        TextView mTvRiskName;
        @BindView(R.id.ll_root)
        LinearLayout mLLRoot;
        @BindView(R.id.icon)
        ImageView icon;

        public CommonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
