package shared.common;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bs.antivirus.R;
import com.bs.antivirus.model.bean.boost.ProcessInfo;
import com.bs.antivirus.ui.boost.activity.BoostActivity;
import com.bs.antivirus.util.AppsManager;

import java.util.ArrayList;

import app.common.FormatUtils;

/**
 * The running apps of the boost screen, each with its memory and a check box. A tap on a row
 * checks or unchecks it, and the screen's counter and boost button show what is checked.
 */
public class BoostAdapter extends BaseAdapter {

    private ArrayList<ProcessInfo> mList;
    private BoostActivity mActivity;
    private LayoutInflater mInflater;

    public BoostAdapter(ArrayList<ProcessInfo> list, BoostActivity activity, ListView listView) {
        mList = list != null ? list : new ArrayList<ProcessInfo>();
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        if (listView == null) {
            // built on a pool thread for a screen that is already gone
            return;
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProcessInfo info = mList.get(position);
                info.setChecked(!info.isChecked());
                notifyDataSetChanged();
                showSelection();
            }
        });
    }

    /**
     * Checks every app, shows the total and lets the user boost.
     */
    public void initSelection() {
        for (ProcessInfo info : mList) {
            info.setChecked(true);
        }
        notifyDataSetChanged();
        showSelection();
        mActivity.btAbBoost.setEnabled(true);
    }

    /**
     * The number of checked apps and, at the top and on the button, their memory. With nothing
     * checked the button reads just "BOOST", so the boost finds no memory to clean.
     */
    private void showSelection() {
        int count = 0;
        long size = 0;
        for (ProcessInfo info : mList) {
            if (info.isChecked()) {
                count++;
                size += info.getMemory();
            }
        }
        Resources res = mActivity.getResources();
        String sizeText = FormatUtils.formatSize(size);
        mActivity.tvAbAllsize.setText(res.getString(R.string.recommend_stop) + "(" + count + ")");
        mActivity.tvAbDesCurrentnumber.setText(sizeText.replaceAll("[^0-9.]", ""));
        mActivity.tvAbDesCurrentdes.setText(sizeText.replaceAll("[0-9.]", "") + "\n" + res.getString(R.string.cache));
        mActivity.btAbBoost.setText(count == 0 ? res.getString(R.string.boost) : res.getString(R.string.boost_s, sizeText));
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ProcessInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_boost, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProcessInfo info = mList.get(position);
        AppsManager.getInstance().loadIcon(info.getPackName(), holder.icon);
        holder.name.setText(info.getLabel());
        holder.size.setText(FormatUtils.formatSize(info.getMemory()));
        holder.check.setChecked(info.isChecked());
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView size;
        CheckBox check;

        ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_item_boost_icon);
            name = (TextView) view.findViewById(R.id.tv_item_boost_name);
            size = (TextView) view.findViewById(R.id.tv_item_boost_size);
            check = (CheckBox) view.findViewById(R.id.cb_item_boost);
        }
    }
}
