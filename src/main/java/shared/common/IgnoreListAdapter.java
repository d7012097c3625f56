/*
 * Shows apps as rows of icon and label. The click listener that the constructor installs on the
 * ListView removes the tapped entry from mList, stores its package name under WHITE_LIST_KEY
 * through WhiteListStore and refreshes the rows. mList is the caller's own list object, so the
 * caller sees each removal.
 */
package shared.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bs.antivirus.R;
import com.bs.antivirus.model.bean.boost.ProcessInfo;
import com.bs.antivirus.util.AppsManager;

import java.util.ArrayList;

import common.util.WhiteListStore;

/**
 * The apps that may go on the boost ignore list. A tap on a row adds its app to the list kept by
 * WhiteListStore, and the row goes: boosts leave that app alone from then on.
 */
public class IgnoreListAdapter extends BaseAdapter {

    private ArrayList<ProcessInfo> mList;
    private Activity mActivity;
    private LayoutInflater mInflater;

    public IgnoreListAdapter(ArrayList<ProcessInfo> list, Activity activity, ListView listView) {
        // A null list becomes an empty one, so getCount and getView never dereference null.
        mList = list != null ? list : new ArrayList<ProcessInfo>();
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        // Requires a non-null listView; this adapter takes over that view's item clicks.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removal is by position because rows map one-to-one to mList indexes. Tapping row
                // 2 of 5 removes index 2 and moves the last two apps up before the refresh.
                ProcessInfo info = mList.remove(position);
                // add copies the stored set before adding to it, so a package that is already
                // listed is stored only once.
                new WhiteListStore(mActivity).add(WhiteListStore.WHITE_LIST_KEY, info.getPackName());
                // Without this refresh the removed row would stay on screen while positions
                // already point at the shifted entries.
                notifyDataSetChanged();
            }
        });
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
        // Recycled rows are reused, but no view holder is kept, so both views are looked up again
        // on every bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_ignore_list, parent, false);
        }
        ProcessInfo info = mList.get(position);
        AppsManager.getInstance().loadIcon(info.getPackName(), (ImageView) convertView.findViewById(R.id.iv_item_ignore_icon));
        ((TextView) convertView.findViewById(R.id.tv_item_ignore_name)).setText(info.getLabel());
        return convertView;
    }
}
