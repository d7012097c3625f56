/*
 * Fills a FrameLayout with paper ImageViews that each fly from a random spot toward the view's
 * centre while spinning, and then remove themselves. Construction adds a burst of pieces and posts
 * one message. The handler then adds one piece per message and reposts every 100 ms while the
 * live-piece counter mCount is below 100. mCount goes up in createView and down when a piece's
 * 2000 ms animation ends. Layout records the size that animations aim at, size changes replace the
 * random placement bounds, and detaching stops the spawn loop.
 */
package com.bs.antivirus.widget.clean;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bs.antivirus.R;

import app.common.ScreenUtils;

import java.util.Random;

public class ConfettiView extends FrameLayout {

    private static final int CREATE_VIEW = 890;
    private static final String TAG = "ConfettiView";

    private Context mContext;
    /**
     * Upper bounds for random piece margins. They start as the screen size and become the view's
     * own size in onSizeChanged.
     */
    private int mScreenWidth;
    private int mScreenHeight ;
    private int mPaperCount = 5;
    /**
     * Number of pieces added and not yet finished animating; it also picks each piece's drawable
     * through mCount % 3.
     */
    private int mCount = 0;
    /**
     * Last laid-out size, zero until the first layout pass; setAnim aims each piece at half of
     * these.
     */
    private int width;
    private int height;
    private Random mRandom;
    private boolean isAutoCreate = true;

    public ConfettiView(@NonNull Context context) {
        this(context, null);
    }

    public ConfettiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers, including mHandler, run right after super returns, so the handler exists
     * before init posts to it.
     */
    public ConfettiView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaperCount(context, attrs);
        init(context);
    }

    private void initPaperCount(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ConfettiView);
        mPaperCount = 5;

        Log.e(TAG, "initPaperCount: ---------->" + mPaperCount);
        typedArray.recycle();
    }

    private void init(Context context) {
        mContext = context;
        mScreenWidth = ScreenUtils.getScreenWidth(context);
        mScreenHeight = ScreenUtils.getScreenHeight(context);
        // The fallbacks keep the bounds positive, because Random.nextInt throws
        // IllegalArgumentException for a bound of zero or less.
        mScreenWidth = mScreenWidth > 0 ? mScreenWidth : 480;
        mScreenHeight = mScreenHeight > 0 ? mScreenHeight : 800;
        mRandom = new Random();
        initItemView();
    }

    private void initItemView() {
        for (int i = 0; i < mPaperCount; i++) {
            createView();
        }
        mHandler.sendEmptyMessage(CREATE_VIEW);
    }

    private void createView() {
        ImageView imageView = new ImageView(mContext);
        // Adding the view first gives it FrameLayout.LayoutParams, which the cast below relies on.
        addView(imageView);
        LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
        int left = mRandom.nextInt(mScreenWidth);
        int top = mRandom.nextInt(mScreenHeight);
        lp.setMargins(left, top, 0, 0);
        lp.height = 100;
        lp.width = 100;


        // Cycles three drawables by the counter: 0 gives paper, 1 gives paper_b, 2 gives paper_c,
        // and 3 gives paper again. Finished pieces lower mCount, so a drawable can repeat.
        if (mCount % 3 == 0) {
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.paper));
        } else if (mCount % 3 == 1) {
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.paper_b));
        } else {
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.paper_c));
        }

        setAnim(imageView, left, top);
        mCount++;
    }

    /**
     * Static, so it hides View.getDefaultSize rather than overriding it. AT_MOST and EXACTLY both
     * give the spec size: an AT_MOST bound of 1080 yields 1080, so the view fills the space it is
     * offered. UNSPECIFIED falls back to the suggested minimum.
     */
    public static int getDefaultSize(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // From here on, new pieces are scattered over the view rather than the whole screen.
        mScreenWidth = getWidth();
        mScreenHeight = getHeight();
        mScreenWidth = mScreenWidth > 0 ? mScreenWidth : 480;
        mScreenHeight = mScreenHeight > 0 ? mScreenHeight : 800;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detached view spawns no more pieces.
        mHandler.removeMessages(CREATE_VIEW);
    }

    private void setAnim(final ImageView imageView,int conLeft,int conTop) {
        int startX = 0;
        int startY = 0;
        // The end offsets move the piece's top-left corner to the view's centre: in a 1000 by 1600
        // view, a piece at (300, 200) moves by (200, 600). Before the first layout, width and
        // height are 0, so the initial burst heads to the view's top-left corner.
        int endX = width / 2 - conLeft;
        int endY = height / 2 - conTop;

        imageView.setPivotX(endX);
        imageView.setPivotY(endY);

        ObjectAnimator xAnim = ObjectAnimator.ofFloat(imageView, "translationX", startX, endX);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(imageView, "translationY", startY, endY);
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(imageView, "rotation", 0.0f, 360.0f);
        // Rotation turns at constant speed; the two translations keep ObjectAnimator's default
        // interpolator.
        rotationAnim.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(2000);
        animatorSet.playTogether(xAnim, yAnim, rotationAnim);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view and lowering the counter together keep mCount equal to the
                // pieces still on screen.
                removeView(imageView);
                mCount--;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the view.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CREATE_VIEW) {
                createView();
                // Stops reposting once 100 pieces are live. Only initItemView sends the first
                // message, so nothing else restarts the loop.
                if (mCount < 100) {
                    mHandler.sendEmptyMessageDelayed(CREATE_VIEW, 100);
                    isAutoCreate = false;
                }
            }
        }
    };
}
