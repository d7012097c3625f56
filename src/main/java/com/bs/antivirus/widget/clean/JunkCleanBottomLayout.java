/*
 * Shows five clean-up steps, each as a progress bar that setItemFinish swaps for a finished icon.
 * The constructors that take attributes inflate layout_junk_clean_bottom into this view and then
 * bind the ten progress and icon views by id. Callers report completed steps by passing an Item
 * value.
 */
package com.bs.antivirus.widget.clean;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bs.antivirus.R;

public class JunkCleanBottomLayout extends FrameLayout {

    private Context mContext;
    private View mItemView;

    @BindView(R.id.pb_bottom_cache_files)
    ProgressBar mPbBottomCacheFiles;
    @BindView(R.id.iv_bottom_cache_file_finish)
    ImageView mIvBottomCacheFileFinish;
    @BindView(R.id.pb_bottom_ad_junk)
    ProgressBar mPbBottomAdJunk;
    @BindView(R.id.iv_bottom_ad_junk_finish)
    ImageView mIvBottomAdJunkFinish;
    @BindView(R.id.pb_bottom_apk_files)
    ProgressBar mPbBottomAPKFiles;
    @BindView(R.id.iv_bottom_apkfiles_finish)
    ImageView mIvBottomAPKFilesFinish;
    @BindView(R.id.pb_bottom_memory)
    ProgressBar mPbBottomMemory;
    @BindView(R.id.iv_bottom_memory_finish)
    ImageView mIvBottomMemoryFinish;
    @BindView(R.id.pb_bottom_clean_more)
    ProgressBar mPbBottomCleanMore;
    @BindView(R.id.iv_bottom_clean_more_finish)
    ImageView mIvBottomCleanMoreFinish;


    /**
     * This constructor neither inflates nor binds, so the view fields stay null and setItemFinish
     * throws NullPointerException on an instance built this way.
     */
    public JunkCleanBottomLayout(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public JunkCleanBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public JunkCleanBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JunkCleanBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        initView();
        // Binding must follow inflation, since the ids are looked up among the children that were
        // just added.
        ButterKnife.bind(this);
    }

    private void initView() {
        // With this as root, the inflated views attach directly to this layout, and the returned
        // view is this layout itself.
        mItemView = LayoutInflater.from(mContext).inflate(R.layout.layout_junk_clean_bottom, this);
    }

    /**
     * Hides the step's progress bar and shows its finish icon. Repeating a call leaves the same
     * state, and a null item throws NullPointerException from the switch.
     */
    public void setItemFinish(Item item) {
        switch (item) {
            case CACHE_FILES:
                mPbBottomCacheFiles.setVisibility(GONE);
                mIvBottomCacheFileFinish.setVisibility(VISIBLE);
                break;
            case AD_JUNK:
                mPbBottomAdJunk.setVisibility(GONE);
                mIvBottomAdJunkFinish.setVisibility(VISIBLE);
                break;
            case APK_FILE:
                mPbBottomAPKFiles.setVisibility(GONE);
                mIvBottomAPKFilesFinish.setVisibility(VISIBLE);
                break;
            case MEMORY:
                mPbBottomMemory.setVisibility(GONE);
                mIvBottomMemoryFinish.setVisibility(VISIBLE);
                break;
            case CLEAN_MORE:
                mPbBottomCleanMore.setVisibility(GONE);
                mIvBottomCleanMoreFinish.setVisibility(VISIBLE);
                break;
                default:
                    break;
        }
    }

    /**
     * Keys for setItemFinish, one for each progress-bar and icon pair in the layout.
     */
    public enum Item {
        /*缓存文件*/
        CACHE_FILES,
        /*广告垃圾*/
        AD_JUNK,
        /*apk 文件*/
        APK_FILE,
        /*内存清理*/
        MEMORY,
        /*搜索更多垃圾*/
        CLEAN_MORE
    }
}
