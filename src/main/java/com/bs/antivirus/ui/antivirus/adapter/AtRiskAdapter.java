/*
 * Adapter for the list of apps flagged by the virus scan, one MD5Entity per row, stored in the
 * data list inherited from BaseRecyclerAdapter. Each row shows the icon and label from AppsManager
 * and a description taken from the engine results. Ignore removes the row from the local list.
 * Uninstall passes the row to the ItemActionListener.
 */
package com.bs.antivirus.ui.antivirus.adapter;

import android.graphics.drawable.Drawable;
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
import com.bs.antivirus.model.bean.antivirus.AntivirusScanResult;
import com.bs.antivirus.model.bean.antivirus.MD5Entity;
import com.bs.antivirus.model.bean.antivirus.Scans;
import com.bs.antivirus.model.bean.antivirus.VirusResponse;
import com.bs.antivirus.util.AppsManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 有风险的列表adapter
 */
public class AtRiskAdapter extends BaseRecyclerAdapter<MD5Entity> {

    /**
     * Receives uninstall clicks. Set only through setOnItemClickListener.
     */
    ItemActionListener itemClickListener;   //item里卸载TV的点击事件


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView attaches the row itself while the parent's
        // layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_at_risk_item, parent, false);
        return new ItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // Captured for this binding. The uninstall click reports this package name together
            // with the position read at click time.
            String packageName = data.get(position).getApplicationInfo().packageName;
            String appName = AppsManager.getInstance().getAppLabel(packageName);
            // With a null response or a null scans map, resultList stays empty and the description
            // is cleared.
            VirusResponse response = data.get(position).getResponse();
            ArrayList<AntivirusScanResult> resultList = new ArrayList<>();

            if (response != null) {
                HashMap<String, Scans> scansHashMap = response.getScans();
                if (scansHashMap != null) {

                    for (String engine : scansHashMap.keySet()) {
                        // The comparison is exact and case-sensitive. For scans {A: "safe", B:
                        // "Trojan.X"}, only B is added, and the description becomes "Trojan.X".
                        if (!scansHashMap.get(engine).getResult().equals("safe")) {
                            AntivirusScanResult antivirusScanResult = new AntivirusScanResult();
                            antivirusScanResult.setName(engine);
                            antivirusScanResult.setResult(scansHashMap.get(engine).getResult());
                            resultList.add(antivirusScanResult);
                        }
                    }
                }
            }
            // Only the first non-safe result is shown, and HashMap iteration order decides which
            // one that is. With no results, the description is empty.
            String description = null;
            if (resultList.size() > 0) {
                description = resultList.get(0).getResult();
            }
            ((ItemViewHolder) holder).descriptionTv.setText(description);
            // AppsManager falls back to a default icon when the app has none.
            Drawable drawable = AppsManager.getInstance().getIconOrDefault(packageName);
            ((ItemViewHolder) holder).mIvAppLogo.setImageDrawable(drawable);
            ((ItemViewHolder) holder).mTvAppName.setText(appName);

            ((ItemViewHolder) holder).mTextViewUninstall.setOnClickListener(new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View view) {
                                                                                    // Uninstall is handed to the listener from
                                                                                    // setOnItemClickListener, which has to be set before
                                                                                    // an item is clicked. The row's position is read at
                                                                                    // click time, as for ignore.
                                                                                    int adapterPosition = holder.getAdapterPosition();
                                                                                    // A holder that has been removed, or is waiting for
                                                                                    // layout, reports NO_POSITION, and its click is
                                                                                    // dropped.
                                                                                    if (adapterPosition == RecyclerView.NO_POSITION) {
                                                                                        return;
                                                                                    }
                                                                                    itemClickListener.onUninstallClick(adapterPosition, packageName);
                                                                                }
                                                                            }
            );

            ((ItemViewHolder) holder).mTextViewIgnore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Removes the item from the backing list and animates only that slot. Later
                    // rows shift up by one, which is why positions are read at click time rather
                    // than captured at bind time.
                    data.remove(adapterPosition);
                    notifyItemRemoved(adapterPosition);
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        // The count comes straight from the inherited data list, so data must be set before the
        // list is laid out.
        return data.size();
    }

    /**
     * Passes null for both superclass arguments. Being protected, it can only be called from this
     * package or from a subclass.
     */
    protected AtRiskAdapter() {
        super(null, null);
    }

    public void setOnItemClickListener(ItemActionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemActionListener {
        /**
         * position is the adapter position at click time, and packageName is the package of the
         * bound row.
         */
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

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
