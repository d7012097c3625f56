/*
 * Parcelable holder for one scanned item that travels between screens as an Intent extra. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them: md5, state
 * name, serialized report, file path, then ApplicationInfo. Changing one method without the other
 * garbles every field after the change.
 */
package com.bs.antivirus.model.bean.antivirus;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One scanned item handed to the result screen and back: its md5, report, file path and, for an
 * APK, the archive's ApplicationInfo.
 */
public class MD5Entity implements Parcelable {
    private String MD5;
    private ScanState scanState;
    private VirusResponse response;
    private String apkFile;
    private ApplicationInfo applicationInfo;

    public MD5Entity() {
    }

    protected MD5Entity(Parcel in) {
        MD5 = in.readString();
        String state = in.readString();
        // The state travels as its enum name, and null stays null; an unknown name would make
        // valueOf throw.
        scanState = state == null ? null : ScanState.valueOf(state);
        // VirusResponse and its scans map go through Java serialization, so both must stay
        // Serializable.
        response = (VirusResponse) in.readSerializable();
        apkFile = in.readString();
        // Passing ApplicationInfo's class loader lets the nested Parcelable be recreated.
        applicationInfo = in.readParcelable(ApplicationInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(MD5);
        dest.writeString(scanState == null ? null : scanState.name());
        dest.writeSerializable(response);
        dest.writeString(apkFile);
        dest.writeParcelable(applicationInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this; Android uses it to rebuild entities from a Parcel.
     */
    public static final Creator<MD5Entity> CREATOR = new Creator<MD5Entity>() {
        @Override
        public MD5Entity createFromParcel(Parcel in) {
            return new MD5Entity(in);
        }

        @Override
        public MD5Entity[] newArray(int size) {
            return new MD5Entity[size];
        }
    };

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    public ScanState getScanState() {
        return scanState;
    }

    public void setScanState(ScanState scanState) {
        this.scanState = scanState;
    }

    public VirusResponse getResponse() {
        return response;
    }

    public void setResponse(VirusResponse response) {
        this.response = response;
    }

    public String getApkFile() {
        return apkFile;
    }

    public void setApkFile(String apkFile) {
        this.apkFile = apkFile;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }
}
