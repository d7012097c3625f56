/*
 * Shows a scan indicator: an inflated ring image that spins while startRotate is in effect, and a
 * text showing the percentage. startRotate builds one endless rotation animator on first use and
 * reuses it. stopRotate cancels it, and setTextViewProgress formats the label.
 */
package com.bs.antivirus.widget.antivirus.scanview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.antivirus.R;

/**
 * The scan's rotating ring with the progress text in its middle.
 */
public class AntivirusScanView extends FrameLayout {

    private ImageView mIvRing;
    private TextView mTvProgress;
    /**
     * Null until the first startRotate call.
     */
    private ObjectAnimator mRotateAnimator;

    public AntivirusScanView(Context context) {
        this(context, null);
    }

    public AntivirusScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AntivirusScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_antivirus_scan_view, this);
        mIvRing = (ImageView) findViewById(R.id.iv_scan_ring);
        mTvProgress = (TextView) findViewById(R.id.tv_scan_progress);
    }

    public void startRotate() {
        if (mRotateAnimator == null) {
            // A linear 0 to 360 degree turn every 1500 ms, repeated forever, gives a steady 240
            // degrees per second.
            mRotateAnimator = ObjectAnimator.ofFloat(mIvRing, "rotation", 0f, 360f);
            mRotateAnimator.setDuration(1500);
            mRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mRotateAnimator.setInterpolator(new LinearInterpolator());
        }
        // This check stops a second call from restarting the turn at 0 while it is already
        // spinning.
        if (!mRotateAnimator.isStarted()) {
            mRotateAnimator.start();
        }
    }

    public void stopRotate() {
        if (mRotateAnimator != null) {
            // Calling stop before any start does nothing. After a cancel, the next startRotate
            // begins again from 0 degrees.
            mRotateAnimator.cancel();
        }
    }

    /**
     * Shows the progress as a percentage: "45" and "45%" both read "45%".
     */
    public void setTextViewProgress(String progress) {
        // A trailing "%" is added only when it is missing.
        mTvProgress.setText(progress.endsWith("%") ? progress : progress + "%");
    }
}
