package com.bs.antivirus.widget.clean;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A few white stars that fade in and out one after another while the view is attached.
 */
public class StarsTwinkleView extends View {

    /** Star centres as fractions of the width and height, and their radius as a fraction of the size. */
    private static final float[][] STARS = {
            {0.2f, 0.25f, 0.05f}, {0.8f, 0.2f, 0.04f}, {0.5f, 0.1f, 0.03f},
            {0.15f, 0.75f, 0.035f}, {0.85f, 0.7f, 0.05f}, {0.5f, 0.9f, 0.03f}};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mPhase;

    public StarsTwinkleView(Context context) {
        this(context, null);
    }

    public StarsTwinkleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarsTwinkleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(1500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth(), getHeight());
        for (int i = 0; i < STARS.length; i++) {
            // Each star is brightest at its own point of the cycle.
            float offset = Math.abs(mPhase - (float) i / STARS.length);
            mPaint.setAlpha((int) (255 * (1 - Math.min(offset, 1 - offset) * 2)));
            canvas.drawCircle(getWidth() * STARS[i][0], getHeight() * STARS[i][1], size * STARS[i][2], mPaint);
        }
    }
}
