package com.bs.antivirus.model.bean.clean;

/**
 * One item of a junk group: a file or folder (path) or, for memory, a running app (package name).
 */
public class CleanSubItem {

    private String name;
    private String path;
    private long size;

    public CleanSubItem(String name, String path, long size) {
        this.name = name;
        this.path = path;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}
