package com.bs.antivirus.model.bean.clean;

import android.graphics.drawable.Drawable;

/**
 * An app's cache: package, label, icon and size in bytes.
 */
public class CacheListItem {

    public String packageName;
    public String appLabel;
    public Drawable icon;
    public long cacheSize;

    public CacheListItem(String packageName, String appLabel, Drawable icon, long cacheSize) {
        this.packageName = packageName;
        this.appLabel = appLabel;
        this.icon = icon;
        this.cacheSize = cacheSize;
    }
}
