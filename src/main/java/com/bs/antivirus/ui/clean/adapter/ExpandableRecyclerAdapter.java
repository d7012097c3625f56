/*
 * Flattens a list of junk groups into one row list for a RecyclerView, where each group row is
 * followed by its items only while the group is expanded. refresh rebuilds the rows from mData and
 * notifies the view, and setData and a tap on a group row are what call it. Both kinds of row
 * share one layout and holder and differ only in indent and text.
 */
package com.bs.antivirus.ui.clean.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.antivirus.R;
import com.bs.antivirus.model.bean.clean.CleanGroupItem;
import com.bs.antivirus.model.bean.clean.CleanSubItem;
import com.bs.antivirus.model.bean.clean.DataTree;

import app.common.DensityUtils;
import app.common.FormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Junk groups with their name and size; a tap on a group shows or hides its items.
 */
public class ExpandableRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_SUB = 1;

    /**
     * Holds the list given to setData itself, not a copy, so changes made to it elsewhere show up
     * only at the next refresh.
     */
    private List<DataTree<CleanGroupItem, CleanSubItem>> mData = new ArrayList<>();
    /** The visible rows: every group, followed by its items when it is expanded. */
    private final List<Object> mRows = new ArrayList<>();

    public void setData(List<DataTree<CleanGroupItem, CleanSubItem>> data) {
        mData = data != null ? data : new ArrayList<DataTree<CleanGroupItem, CleanSubItem>>();
        refresh();
    }

    private void refresh() {
        // Example: group A expanded with 2 items and group B collapsed with 3 give the rows A, a1,
        // a2, B, so getItemCount returns 4.
        mRows.clear();
        for (DataTree<CleanGroupItem, CleanSubItem> tree : mData) {
            mRows.add(tree);
            if (tree.isExpanded()) {
                mRows.addAll(tree.getSubItems());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Group rows are the DataTree objects themselves and item rows are CleanSubItem objects,
        // so the class of the row alone picks the type.
        return mRows.get(position) instanceof DataTree ? TYPE_GROUP : TYPE_SUB;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_junk_clean, parent, false);
        return new RowHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RowHolder row = (RowHolder) holder;
        Object item = mRows.get(position);
        // Items are indented under their group.
        row.itemView.setPadding(DensityUtils.dip2px(row.itemView.getContext(), item instanceof DataTree ? 16 : 40),
                row.itemView.getPaddingTop(), row.itemView.getPaddingRight(), row.itemView.getPaddingBottom());
        if (item instanceof DataTree) {
            final DataTree<CleanGroupItem, CleanSubItem> tree = (DataTree<CleanGroupItem, CleanSubItem>) item;
            // A group shows "-" when open and "+" when closed, then its title and item count, e.g.
            // "+ Cache (3)".
            row.tvName.setText((tree.isExpanded() ? "- " : "+ ") + tree.getGroupItem().getTitle()
                    + " (" + tree.getSubItems().size() + ")");
            row.tvSize.setText(FormatUtils.formatFileSize(tree.getGroupItem().getSize()));
            row.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles only this group, then rebuilds every row, since the positions of all
                    // rows below it shift.
                    tree.setExpanded(!tree.isExpanded());
                    refresh();
                }
            });
        } else {
            CleanSubItem sub = (CleanSubItem) item;
            row.tvName.setText(sub.getName());
            row.tvSize.setText(FormatUtils.formatFileSize(sub.getSize()));
            // Item rows have no tap action.
            row.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvSize;

        RowHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_junk_item_name);
            tvSize = itemView.findViewById(R.id.tv_junk_item_size);
        }
    }
}
