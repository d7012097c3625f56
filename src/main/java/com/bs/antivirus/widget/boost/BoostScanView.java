/*
 * Builds a scan panel in code, with a large white percentage at the top and a 64 dp icon in the
 * centre. startAnitimation copies the icon list and runs one endless animator. Each 600 ms cycle
 * grows the current icon and fades it out, and each repeat switches to the next icon, wrapping
 * around. stopAnitimation and detaching from the window cancel the animator and drop it.
 */
package com.bs.antivirus.widget.boost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtils;

/**
 * The boost screen's scan panel: the percentage scanned at the top and, below it, the apps' icons
 * passing one after another through the middle of the view.
 */
public class BoostScanView extends FrameLayout {

    /**
     * Time one icon takes to come in, grow and fade out again.
     */
    private static final long ICON_DURATION = 600;

    private TextView mProgressText;
    private ImageView mIconView;
    /**
     * Holds a private copy of the icons being cycled.
     */
    private List<Drawable> mIcons = new ArrayList<>();
    /**
     * Index of the icon currently shown.
     */
    private int mIconIndex;
    /**
     * Null whenever no cycle is running.
     */
    private ValueAnimator mAnimator;

    public BoostScanView(@NonNull Context context) {
        this(context, null);
    }

    public BoostScanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoostScanView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mProgressText = new TextView(context);
        mProgressText.setTextColor(Color.WHITE);
        mProgressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        addView(mProgressText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP));

        // The icon's 64 dp is converted to pixels for its layout size.
        int iconSize = DensityUtils.dip2px(context, 64);
        mIconView = new ImageView(context);
        addView(mIconView, new LayoutParams(iconSize, iconSize, Gravity.CENTER));
    }

    /**
     * Shows the progress as "N%".
     */
    public void setTextViewProgress(String progress) {
        // The caller passes the bare number, so "45" reads "45%".
        mProgressText.setText(progress + "%");
    }

    /**
     * Cycles through the icons until stopAnitimation(); an empty list shows no icon.
     */
    public void startAnitimation(List<Drawable> icons) {
        // Stopping first ensures only one animator ever drives the icon.
        stopAnitimation();
        // Copying means later changes to the caller's list do not affect the cycle.
        mIcons = new ArrayList<>(icons);
        mIconIndex = 0;
        if (mIcons.isEmpty()) {
            // Clearing the image also removes an icon left over from an earlier cycle.
            mIconView.setImageDrawable(null);
            return;
        }
        mIconView.setImageDrawable(mIcons.get(0));
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(ICON_DURATION);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // At 0.25 the scale is 0.625 and alpha 1. At 0.75 the scale is 0.875 and alpha
                // 0.5. At 1 the icon is full size and invisible.
                float value = (float) animation.getAnimatedValue();
                // grows over the first half, fades over the second
                mIconView.setScaleX(0.5f + value / 2);
                mIconView.setScaleY(0.5f + value / 2);
                mIconView.setAlpha(value < 0.5f ? 1f : 2 - value * 2);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // mIcons is not empty here. With 3 icons, index 2 wraps to 0.
                mIconIndex = (mIconIndex + 1) % mIcons.size();
                mIconView.setImageDrawable(mIcons.get(mIconIndex));
            }
        });
        mAnimator.start();
    }

    public void stopAnitimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Dropping the animator makes a second stop a no-op.
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach keeps the endless animator from running after the view leaves the
        // screen.
        stopAnitimation();
        super.onDetachedFromWindow();
    }
}
