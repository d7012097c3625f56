/*
 * Connects the ten view fields of JunkCleanBottomLayout to views found by id, and clears them
 * again on unbind. ButterKnife.bind finds this class by the target's class name with _ViewBinding
 * appended. The one-argument constructor searches the target's own view tree.
 */
package com.bs.antivirus.widget.clean;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.antivirus.R;

public class JunkCleanBottomLayout_ViewBinding implements Unbinder {
    private JunkCleanBottomLayout target;

    @UiThread
    public JunkCleanBottomLayout_ViewBinding(JunkCleanBottomLayout target) {
        this(target, target);
    }

    @UiThread
    public JunkCleanBottomLayout_ViewBinding(JunkCleanBottomLayout target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if its id is missing or the view has a different
        // type. The inflated layout therefore has to contain all ten ids with these types.
        target.mPbBottomCacheFiles = Utils.findRequiredViewAsType(source, R.id.pb_bottom_cache_files, "field 'mPbBottomCacheFiles'", ProgressBar.class);
        target.mIvBottomCacheFileFinish = Utils.findRequiredViewAsType(source, R.id.iv_bottom_cache_file_finish, "field 'mIvBottomCacheFileFinish'", ImageView.class);
        target.mPbBottomAdJunk = Utils.findRequiredViewAsType(source, R.id.pb_bottom_ad_junk, "field 'mPbBottomAdJunk'", ProgressBar.class);
        target.mIvBottomAdJunkFinish = Utils.findRequiredViewAsType(source, R.id.iv_bottom_ad_junk_finish, "field 'mIvBottomAdJunkFinish'", ImageView.class);
        target.mPbBottomAPKFiles = Utils.findRequiredViewAsType(source, R.id.pb_bottom_apk_files, "field 'mPbBottomAPKFiles'", ProgressBar.class);
        target.mIvBottomAPKFilesFinish = Utils.findRequiredViewAsType(source, R.id.iv_bottom_apkfiles_finish, "field 'mIvBottomAPKFilesFinish'", ImageView.class);
        target.mPbBottomMemory = Utils.findRequiredViewAsType(source, R.id.pb_bottom_memory, "field 'mPbBottomMemory'", ProgressBar.class);
        target.mIvBottomMemoryFinish = Utils.findRequiredViewAsType(source, R.id.iv_bottom_memory_finish, "field 'mIvBottomMemoryFinish'", ImageView.class);
        target.mPbBottomCleanMore = Utils.findRequiredViewAsType(source, R.id.pb_bottom_clean_more, "field 'mPbBottomCleanMore'", ProgressBar.class);
        target.mIvBottomCleanMoreFinish = Utils.findRequiredViewAsType(source, R.id.iv_bottom_clean_more_finish, "field 'mIvBottomCleanMoreFinish'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JunkCleanBottomLayout target = this.target;
        // Clearing target before the fields makes a second unbind fail rather than run again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the layout's references to its child views, so setItemFinish
        // can no longer be used after unbinding.
        target.mPbBottomCacheFiles = null;
        target.mIvBottomCacheFileFinish = null;
        target.mPbBottomAdJunk = null;
        target.mIvBottomAdJunkFinish = null;
        target.mPbBottomAPKFiles = null;
        target.mIvBottomAPKFilesFinish = null;
        target.mPbBottomMemory = null;
        target.mIvBottomMemoryFinish = null;
        target.mPbBottomCleanMore = null;
        target.mIvBottomCleanMoreFinish = null;
    }
}
