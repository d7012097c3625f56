/*
 * RecyclerView adapter base that holds a context, an inflater and the item list; replaceData swaps
 * the list and redraws every row.
 */
package com.bs.antivirus.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<T> data;
    protected LayoutInflater mInflater;

    public BaseRecyclerAdapter(Context context, List<T> list) {
        mContext = context;
        // A null list becomes an empty one, so subclasses can read data.size() without a null
        // check.
        data = list != null ? list : new ArrayList<T>();
        // With a null context, mInflater stays null.
        if (context != null) {
            mInflater = LayoutInflater.from(context);
        }
    }

    public void replaceData(List<T> list) {
        data = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }
}
