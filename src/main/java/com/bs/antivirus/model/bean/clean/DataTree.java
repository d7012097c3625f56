package com.bs.antivirus.model.bean.clean;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of a two-level list: the group item, its sub items and whether it is expanded.
 */
public class DataTree<G, S> {

    private G groupItem;
    private List<S> subItems;
    private boolean expanded;

    public DataTree(G groupItem, List<S> subItems) {
        this.groupItem = groupItem;
        this.subItems = subItems != null ? subItems : new ArrayList<S>();
    }

    public G getGroupItem() {
        return groupItem;
    }

    public List<S> getSubItems() {
        return subItems;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
