/*
 * Shows a row of four app icons that scroll upward in a loop, each pass showing the next icons
 * from a list of package names. setPks supplies the list. startAnim builds the row and runs an
 * animator whose updates push every child up with a negative top margin. When a pass ends while
 * the run flag is still set, it calls startAnim again, which rebuilds the row from the next four
 * names. stopAnim only clears that flag, and icon loads are Rx subscriptions kept in one
 * CompositeDisposable that is disposed, with the animator cancelled, when the view leaves the
 * window.
 */
package com.bs.antivirus.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bs.antivirus.util.AppsManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import app.common.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class AntivirusScanAppView extends LinearLayout {
    private Context mContext;

    /**
     * 数字动画需要的价值
     */
    private ValueAnimator mValueAnimator;
    /**
     * One slot per shown icon; init fills it with ITEM_NUM nulls so generateView can call get(i)
     * for every index without going out of bounds.
     */
    private List<ImageView> mImageViews = new ArrayList<>(ITEM_NUM);
    private static final int ITEM_NUM = 4;
    private List<String> mPks;
    private int mWidth, mHeight;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Running index into mPks that keeps counting across passes, so each pass continues from where
     * the previous row stopped.
     */
    private int mPos = 0;

    private int mAnimDurationTime = 1400;
    /**
     * True once a pass has started; cleared by stopAnim and on detach, and onAnimationEnd only
     * starts another pass while it is true.
     */
    private boolean mAnimRun;

    /**
     * @param context  上下文
     * @param attrs    自定义属性
     * @param defStyle 定义风格
     */
    public AntivirusScanAppView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * @param context 上下文
     */
    public AntivirusScanAppView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * @param context 上下文
     * @param attrs   自定义属性
     */
    public AntivirusScanAppView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        for (int i = 0; i < ITEM_NUM; i++) {
            mImageViews.add(null);
        }
    }

    /**
     * Returns without touching the row when no names are set. Otherwise it clears the row and
     * fills four icons, picking names in a ring: with 6 names and mPos 4 the row gets indexes 4,
     * 5, 0, 1 and mPos ends at 8.
     */
    private void generateView() {
        if (mPks == null || mPks.size() <= 0) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < ITEM_NUM; i++) {
            ImageView imageView = mImageViews.get(i);
            // A view that still has a parent cannot be added to another one, so it is detached
            // first.
            if (imageView != null && imageView.getParent() != null) {
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            }
            if (imageView == null) {
                imageView = new ImageView(mContext);
            }
            int index = mPos % mPks.size();
            String pk = mPks.get(index);
            // The icon load hands back a Disposable that is kept so the load can be cancelled on
            // detach.
            addSubscription(AppsManager.getInstance().loadIcon(pk, imageView));
            mPos++;

            addView(imageView);
            // addView gave the child LinearLayout params, so the cast holds; each icon becomes a
            // centered 40dp square with equal weight.
            LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.weight = 1;
            layoutParams.width = DensityUtils.dip2px(mContext, 40);
            layoutParams.height = DensityUtils.dip2px(mContext, 40);
            layoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(layoutParams);
        }

    }

    /**
     * Null results are ignored; the container is created lazily, and again after
     * onDetachedFromWindow has set it to null.
     */
    protected void addSubscription(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }


    /**
     * @return 应用包名集合
     */
    public List<String> getPks() {
        return mPks;
    }

    public void setPks(List<String> pks) {
        mPks = pks;
    }


    /**
     * 开始动画
     */
    public void startAnim() {
        // Rebuilding the row before each pass is what makes every loop show the next four icons.
        generateView();
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            // cancel() also fires onAnimationEnd, which must not start a second loop
            mAnimRun = false;
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
        // One pass lifts the icons 80dp over 1400ms at constant speed.
        mValueAnimator = ValueAnimator.ofInt(0, DensityUtils.dip2px(mContext, 80));
        mValueAnimator.setDuration(mAnimDurationTime);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.setTarget(AntivirusScanAppView.this);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                    // A negative top margin moves each child up, so at value 40dp every icon sits
                    // 40dp above its resting place.
                    layoutParams.topMargin = -1 * (int) animation.getAnimatedValue();
                    child.setLayoutParams(layoutParams);
                    invalidate();
                }
            }
        });
        mValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting from the end callback is what turns the single pass into a loop.
                if (mAnimRun) {
                    startAnim();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        mValueAnimator.start();
        mAnimRun = true;
    }

    /**
     * Only clears the flag: the running pass finishes and then does not restart.
     */
    public void stopAnim() {
        mAnimRun = false;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mWidth = getWidth();
        mHeight = getHeight();
    }

    /**
     * Replaces the measured size with the full size the parent offers for AT_MOST and EXACTLY, so
     * wrap_content fills the available space; under UNSPECIFIED it falls back to the suggested
     * minimum. Example: AT_MOST with 300px gives 300px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = getDefaultSize(getSuggestedMinimumWidth(),  widthMeasureSpec);
        int heightSize = getDefaultSize(getSuggestedMinimumHeight(),  heightMeasureSpec);


        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * UNSPECIFIED keeps the given size, while AT_MOST and EXACTLY both return the spec's size.
     */
    public static int getDefaultSize(int size,int measureSpec)  {
        int result = size;
        int specMode =  MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch(specMode){
            case MeasureSpec.UNSPECIFIED : //未指定尺寸,这种情况不多,一般都是父控件是AdapterView,通过measure方法传入的模式.
                result  =  size;
                break;
            case MeasureSpec.AT_MOST :      //wrap_content
                result = specSize;
                break;
            case MeasureSpec.EXACTLY :       //精确尺寸
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing cancels icon loads still in flight; the field is then nulled so a reattached
        // view gets a fresh container, because a disposed CompositeDisposable disposes anything
        // added to it later.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        mCompositeDisposable = null;
        // cancel() also fires onAnimationEnd, which must not restart the loop
        mAnimRun = false;
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
        mValueAnimator = null;
    }
}
