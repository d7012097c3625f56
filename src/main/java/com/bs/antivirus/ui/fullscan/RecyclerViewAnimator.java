package com.bs.antivirus.ui.fullscan;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the scan result lists: rows fade in and out a little slower than the default.
 */
public class RecyclerViewAnimator extends DefaultItemAnimator {

    public RecyclerViewAnimator() {
        setAddDuration(300);
        setRemoveDuration(300);
    }
}
