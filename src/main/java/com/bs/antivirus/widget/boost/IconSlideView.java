package com.bs.antivirus.widget.boost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bs.antivirus.ui.boost.activity.BoostAnimActivity;
import com.bs.antivirus.util.AppsManager;
import com.bs.antivirus.widget.CheckView;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtils;

/**
 * The boost animation: the stopped apps' icons fly from the top into the socket at the bottom,
 * one shortly after another, shrinking and fading. When the last one is in, the tick is played
 * and the result panel of the boost screen is shown.
 */
public class IconSlideView extends FrameLayout {

    /**
     * Flight time of one icon, and the gap between two starts.
     */
    private static final long SLIDE_DURATION = 800;
    private static final long SLIDE_GAP = 150;

    private BoostAnimActivity mActivity;
    private List<ImageView> mFlying = new ArrayList<>();
    private boolean mStopped;

    public IconSlideView(@NonNull Context context) {
        this(context, null);
    }

    public IconSlideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconSlideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Plays the icons of the given packages, then the result. Without memory to clean, or without
     * packages, the result comes at once.
     */
    public void setDrawableListIcon(List<String> packageNames, BoostAnimActivity activity, boolean cleanMemory) {
        mActivity = activity;
        mStopped = false;
        removeAllViews();
        mFlying.clear();
        if (!cleanMemory || packageNames == null || packageNames.isEmpty()) {
            showResult();
            return;
        }
        int size = DensityUtils.dip2px(getContext(), 48);
        // the icons land at the bottom, where the socket image is
        int distance = Math.max(getHeight(), DensityUtils.dip2px(getContext(), 240)) - size;
        for (int i = 0; i < packageNames.size(); i++) {
            Drawable icon = AppsManager.getInstance().getIconOrDefault(packageNames.get(i));
            final ImageView iconView = new ImageView(getContext());
            iconView.setImageDrawable(icon);
            addView(iconView, new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
            mFlying.add(iconView);
            final boolean last = i == packageNames.size() - 1;
            iconView.animate()
                    .translationY(distance)
                    .scaleX(0.3f)
                    .scaleY(0.3f)
                    .alpha(0f)
                    .setStartDelay(i * SLIDE_GAP)
                    .setDuration(SLIDE_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            iconView.setVisibility(View.GONE);
                            if (last && !mStopped) {
                                showResult();
                            }
                        }
                    });
        }
    }

    /**
     * The tick over the progress circle, then the result panel with the memory now in use.
     */
    private void showResult() {
        final BoostAnimActivity activity = mActivity;
        activity.rlAbacpAnimCirProgress.setVisibility(View.VISIBLE);
        activity.viewAbacpCheck.setEndListener(new CheckView.OnEndListener() {
            @Override
            public void onEnd() {
                if (mStopped || activity.rlAbafa == null) {
                    return;
                }
                activity.rlAbafa.setVisibility(View.VISIBLE);
                activity.showMemoryResult();
            }
        });
        activity.viewAbacpCheck.check();
    }

    @Override
    protected void onDetachedFromWindow() {
        // the screen is gone: the flights stop and no result is shown
        mStopped = true;
        for (ImageView iconView : mFlying) {
            iconView.animate().cancel();
        }
        super.onDetachedFromWindow();
    }
}
