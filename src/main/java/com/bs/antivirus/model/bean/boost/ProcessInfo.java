/*
 * Parcelable record of one app's package, label, memory and selection flag, so lists of them can
 * travel in Intents. Its fields are public and also have getters, and only checked has a setter.
 */
package com.bs.antivirus.model.bean.boost;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app in the boost / ignore lists: package, label, memory in bytes and whether it is selected.
 */
public class ProcessInfo implements Parcelable {

    public String packName;
    public String label;
    public long memory;
    public boolean checked;

    public ProcessInfo(String packName, String label, long memory, boolean checked) {
        this.packName = packName;
        this.label = label;
        this.memory = memory;
        this.checked = checked;
    }

    /**
     * Reads in the same order writeToParcel writes: package, label, memory, then checked as a
     * single byte.
     */
    protected ProcessInfo(Parcel in) {
        packName = in.readString();
        label = in.readString();
        memory = in.readLong();
        // Any non-zero byte reads as true, which matches the 1 or 0 written below.
        checked = in.readByte() != 0;
    }

    public String getPackName() {
        return packName;
    }

    public String getLabel() {
        return label;
    }

    public long getMemory() {
        return memory;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packName);
        dest.writeString(label);
        dest.writeLong(memory);
        // The flag is stored as one byte: 1 when checked, 0 otherwise.
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProcessInfo> CREATOR = new Creator<ProcessInfo>() {
        @Override
        public ProcessInfo createFromParcel(Parcel in) {
            return new ProcessInfo(in);
        }

        @Override
        public ProcessInfo[] newArray(int size) {
            return new ProcessInfo[size];
        }
    };
}
