package com.bs.antivirus.model.bean.applock;

/**
 * 存储中的一个apk文件：路径、应用名和版本
 */
public class ApkFile {

    private String path;

    private String label;

    /**
     * Null when the archive could not be read as a package.
     */
    private String versionName;

    public ApkFile(String path, String label, String versionName) {
        this.path = path;
        this.label = label;
        this.versionName = versionName;
    }

    public String getPath() {
        return path;
    }

    public String getLabel() {
        return label;
    }

    public String getVersionName() {
        return versionName;
    }
}
