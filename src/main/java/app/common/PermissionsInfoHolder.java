/*
 * One eagerly created instance holds a single PermissionsInfo: a list screen sets it, the detail
 * screen reads it and clear drops it. A second set replaces the first.
 */
package app.common;

import com.bs.antivirus.model.bean.privacyclean.PermissionsInfo;

/**
 * Hands the app chosen in a privacy list over to PermissionDetailActivity.
 */
public class PermissionsInfoHolder {

    private static PermissionsInfoHolder instance = new PermissionsInfoHolder();

    private PermissionsInfo permissionsInfo;

    public static PermissionsInfoHolder getInstance() {
        return instance;
    }

    public PermissionsInfo getPermissionsInfo() {
        return permissionsInfo;
    }

    public void setPermissionsInfo(PermissionsInfo permissionsInfo) {
        this.permissionsInfo = permissionsInfo;
    }

    /**
     * Static and working on the shared instance, so callers need not fetch it first.
     */
    public static void clear() {
        instance.permissionsInfo = null;
    }
}
