package com.bs.antivirus.model.bean.privacyclean;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.bs.antivirus.app.MyApplication;

/**
 * One dangerous permission an app requests and the group it belongs to. The blank one heads a list.
 */
public class PermissionsDangerousGroup {

    private String permission;
    private String group;

    public PermissionsDangerousGroup() {
    }

    public PermissionsDangerousGroup(String permission, String group) {
        this.permission = permission;
        this.group = group;
    }

    public String getPermission() {
        return permission;
    }

    public String getGroup() {
        return group;
    }

    /**
     * The permission's description from the package manager, else its label, else its name.
     */
    public String getDes() {
        if (permission == null) {
            return "";
        }
        try {
            PackageManager pm = MyApplication.getInstance().getPackageManager();
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            CharSequence des = info.loadDescription(pm);
            return des != null ? des.toString() : info.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return permission;
        }
    }
}
