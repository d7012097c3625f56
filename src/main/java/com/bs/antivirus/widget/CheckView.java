/*
 * Draws a white circle and, on check(), animates a tick stroke growing along a three-point path.
 * onSizeChanged lays out the tick path in the view's centred square. Each animation frame stores
 * the fraction done in mProgress and redraws. onDraw then cuts that fraction of the path's length
 * into mDrawnPath. When the animation ends, the end listener, if one is set, is called.
 */
package com.bs.antivirus.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle with a tick. {@link #check()} draws the tick in and then calls the end listener.
 */
public class CheckView extends View {

    public interface OnEndListener {
        void onEnd();
    }

    /**
     * Tick animation length in milliseconds.
     */
    private static final long DURATION = 800;

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTickPath = new Path();
    /**
     * Reused every frame to hold the visible part of the tick.
     */
    private final Path mDrawnPath = new Path();
    private final PathMeasure mPathMeasure = new PathMeasure();
    /**
     * Runs from 0 to 1. At 0 only the circle is drawn.
     */
    private float mProgress;
    private OnEndListener mEndListener;

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke widths are in dp: at density 2, the circle is 6 px and the tick 10 px.
        float density = getResources().getDisplayMetrics().density;
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(3 * density);
        mCirclePaint.setColor(Color.WHITE);
        mTickPaint.setStyle(Paint.Style.STROKE);
        mTickPaint.setStrokeWidth(5 * density);
        mTickPaint.setStrokeCap(Paint.Cap.ROUND);
        mTickPaint.setStrokeJoin(Paint.Join.ROUND);
        mTickPaint.setColor(Color.WHITE);
    }

    /** Read when the animation ends, so it may be set after {@link #check()}. */
    public void setEndListener(OnEndListener listener) {
        mEndListener = listener;
    }

    /** Animates the tick from nothing to whole. */
    public void check() {
        // Each call creates a new animator starting from 0, so the tick is redrawn from nothing.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is read at the end, so a null listener simply ends silently.
                if (mEndListener != null) {
                    mEndListener.onEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The tick lives in the largest centred square. For 200x100 the size is 100, left is 50
        // and top is 0, so the first point is (78, 52).
        float size = Math.min(w, h);
        float left = (w - size) / 2;
        float top = (h - size) / 2;
        mTickPath.reset();
        mTickPath.moveTo(left + size * 0.28f, top + size * 0.52f);
        mTickPath.lineTo(left + size * 0.45f, top + size * 0.68f);
        mTickPath.lineTo(left + size * 0.73f, top + size * 0.36f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Subtracting the stroke width keeps the stroke inside the view. With a 100 px view and a
        // 6 px stroke, the radius is 47.
        float radius = (Math.min(getWidth(), getHeight()) - mCirclePaint.getStrokeWidth()) / 2;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mCirclePaint);
        if (mProgress > 0) {
            mDrawnPath.reset();
            // The path length spans both strokes, about 0.23 and 0.43 of the size, 0.66 in all.
            mPathMeasure.setPath(mTickPath, false);
            // At progress 0.5 the segment is 0.33 long: the whole first stroke plus part of the
            // second.
            mPathMeasure.getSegment(0, mPathMeasure.getLength() * mProgress, mDrawnPath, true);
            canvas.drawPath(mDrawnPath, mTickPaint);
        }
    }
}
