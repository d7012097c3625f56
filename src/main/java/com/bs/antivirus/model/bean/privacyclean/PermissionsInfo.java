/*
 * Holds an app's name, icon, package and the list of dangerous permission rows it requests. clone
 * gives a copy with its own list, but the row objects and the icon are shared between copy and
 * original.
 */
package com.bs.antivirus.model.bean.privacyclean;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * An app and the dangerous permission groups it requests.
 */
public class PermissionsInfo implements Cloneable {

    private String appName;
    private Drawable appIcon;
    private String packageName;
    /**
     * The constructor replaces this initial list with its argument, which must not be null for
     * clone to work.
     */
    private ArrayList<PermissionsDangerousGroup> permissionsDangerousGroup = new ArrayList<>();

    public PermissionsInfo(String appName, Drawable appIcon, String packageName,
                           ArrayList<PermissionsDangerousGroup> permissionsDangerousGroup) {
        this.appName = appName;
        this.appIcon = appIcon;
        this.packageName = packageName;
        this.permissionsDangerousGroup = permissionsDangerousGroup;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getPackageName() {
        return packageName;
    }

    public ArrayList<PermissionsDangerousGroup> getPermissionsDangerousGroup() {
        return permissionsDangerousGroup;
    }

    /**
     * The copy has its own group list, so rows added to it leave this one alone.
     */
    @Override
    public PermissionsInfo clone() {
        try {
            PermissionsInfo copy = (PermissionsInfo) super.clone();
            copy.permissionsDangerousGroup = new ArrayList<>(permissionsDangerousGroup);
            return copy;
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
