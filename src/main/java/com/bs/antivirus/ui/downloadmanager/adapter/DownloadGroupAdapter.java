/*
 * Sorts downloaded files into six fixed groups by file extension and feeds them to an expandable
 * list. The same adapter also drives the list's pinned header. setFiles rebuilds the groups and
 * refreshes the list. The list view reads getHeaderState to decide how to draw the header and
 * configureHeader to fill it in. It stores each group's expanded flag through setGroupExpanded,
 * and getHeaderState reads that flag back.
 */
package com.bs.antivirus.ui.downloadmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bs.antivirus.R;
import com.bs.antivirus.ui.downloadmanager.view.PinnedHeaderExpandableListView;

import app.common.FormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载文件按类型分组的adapter，同时给PinnedHeaderExpandableListView提供粘性头部
 */
public class DownloadGroupAdapter extends BaseExpandableListAdapter
        implements PinnedHeaderExpandableListView.HeaderAdapter {

    /**
     * The group constants are indexes into GROUP_NAMES, groups and expanded. Groups 1 to 4 are
     * also EXTENSIONS index plus one.
     */
    public static final int GROUP_APK = 0;
    public static final int GROUP_IMAGE = 1;
    public static final int GROUP_VIDEO = 2;
    public static final int GROUP_AUDIO = 3;
    public static final int GROUP_DOCUMENT = 4;
    public static final int GROUP_OTHER = 5;

    private static final int[] GROUP_NAMES = {R.string.download_group_apk,
            R.string.download_group_image, R.string.download_group_video,
            R.string.download_group_audio, R.string.download_group_document,
            R.string.download_group_other};

    // Extensions of groups 1 to 4; index i + 1 is the group.
    private static final String[][] EXTENSIONS = {
            {"jpg", "jpeg", "png", "gif", "bmp", "webp"},
            {"mp4", "3gp", "mkv", "avi", "mov", "webm", "flv"},
            {"mp3", "wav", "ogg", "m4a", "aac", "flac", "amr"},
            {"txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx"}};

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Once the constructor has run, this always holds six lists, one per group, in constant order.
     */
    private List<List<File>> groups = new ArrayList<>();

    // 1 expanded, 0 collapsed, per group (see HeaderAdapter.isGroupExpanded).
    private int[] expanded = new int[GROUP_NAMES.length];

    public DownloadGroupAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Starting with an empty list creates the six empty groups, so the list can be drawn
        // before any files arrive.
        setFiles(new ArrayList<File>());
    }

    /**
     * Sorts the files into the six groups; every group is shown, empty or not.
     */
    public void setFiles(List<File> files) {
        // Rebuilding from scratch drops the previous files, so each call replaces the contents
        // rather than adding to them.
        groups.clear();
        for (int i = 0; i < GROUP_NAMES.length; i++) {
            groups.add(new ArrayList<File>());
        }
        for (File file : files) {
            // For example, "clip.MP4" goes to group 2 (video), and "setup.apk" goes to group 0.
            groups.get(groupOf(file.getName())).add(file);
        }
        notifyDataSetChanged();
    }

    public static int groupOf(String fileName) {
        // Only the text after the last dot counts. "a.tar.PDF" gives "pdf" and group 4. "README"
        // and "file." both give "", which falls to GROUP_OTHER.
        int dot = fileName.lastIndexOf('.');
        String extension = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase();
        // APK is matched here because it is not in EXTENSIONS.
        if (extension.equals("apk")) {
            return GROUP_APK;
        }
        for (int i = 0; i < EXTENSIONS.length; i++) {
            for (String known : EXTENSIONS[i]) {
                if (known.equals(extension)) {
                    // Row i of EXTENSIONS is group i + 1, so i = 0 (images) returns GROUP_IMAGE.
                    return i + 1;
                }
            }
        }
        return GROUP_OTHER;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public List<File> getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public File getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions: group ids are unique, but child ids repeat across groups, which is
        // why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_download_group, parent, false);
        }
        // Group rows and the pinned header both go through bindGroup, so the header shows the same
        // name and count as the row it covers.
        bindGroup(convertView, groupPosition);
        return convertView;
    }

    private void bindGroup(View view, int groupPosition) {
        ((TextView) view.findViewById(R.id.tv_group_name)).setText(GROUP_NAMES[groupPosition]);
        ((TextView) view.findViewById(R.id.tv_group_count))
                .setText(String.valueOf(getChildrenCount(groupPosition)));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_download_child, parent, false);
        }
        File file = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_file_name)).setText(file.getName());
        ((TextView) convertView.findViewById(R.id.tv_file_size))
                .setText(FormatUtils.formatFileSize(file.length()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // File rows cannot be selected, so tapping a file has no list selection effect.
        return false;
    }

    /**
     * 0 hides the header (nothing listed, or a collapsed group's own row is on top), 2 lets the next
     * group push it up (the group's last row is on top), 1 pins it.
     */
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // An out-of-range position, such as when nothing is listed, hides the header.
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            return 0;
        }
        // childPosition -1 is the group's own row. While the group is collapsed the header is
        // hidden, and while it is expanded the group row pins it.
        if (childPosition == -1 && expanded[groupPosition] == 0) {
            return 0;
        }
        // With 3 files, childPosition 2 returns 2 so the next group pushes the header up. For an
        // empty expanded group, size - 1 is -1, so the group row itself returns 2.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        }
        return 1;
    }

    /**
     * alpha is not applied: a faded header would let the row under it show through while it slides.
     */
    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
        // The header is rebound for whichever group is on top, so it follows the scroll.
        bindGroup(header, groupPosition);
    }

    @Override
    public int isGroupExpanded(int groupPosition) {
        // The flag is 1 or 0 as stored by setGroupExpanded. A position outside the six groups
        // throws.
        return expanded[groupPosition];
    }

    @Override
    public void setGroupExpanded(int groupPosition, int expandedFlag) {
        expanded[groupPosition] = expandedFlag;
    }
}
