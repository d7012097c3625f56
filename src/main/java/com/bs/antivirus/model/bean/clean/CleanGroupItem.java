package com.bs.antivirus.model.bean.clean;

/**
 * A kind of junk in the scan result, with the total size of its items in bytes.
 */
public class CleanGroupItem {

    public static final int TYPE_CACHE = 0;
    public static final int TYPE_AD_JUNK = 1;
    public static final int TYPE_APK = 2;
    public static final int TYPE_MEMORY = 3;

    private String title;
    private int type;
    private long size;

    public CleanGroupItem(String title, int type, long size) {
        this.title = title;
        this.type = type;
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getSize() {
        return size;
    }
}
