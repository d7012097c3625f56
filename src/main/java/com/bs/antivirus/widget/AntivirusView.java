/*
 * Draws a colored status disc with expanding, fading rings behind it, plus an image and two lines
 * of text on top. The value given to setAntiStatus picks the red, green or orange used by disc,
 * rings and title. Each ring is a Circle holding only its creation time. A runnable adds one every
 * mCircleWaveSpeed ms while the wave runs, and onDraw grows, fades and drops rings by age, asking
 * for another frame every 10ms while any remain. Visibility changes start and stop the runnable,
 * and init pre-seeds rings so the wave already looks in motion on the first frame.
 */
package com.bs.antivirus.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.bs.antivirus.R;

import app.common.DensityUtils;
import app.common.ScreenUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AntivirusView extends View {
    private static final String TAG = "AntivirusView";
    /**
     * 需要扫描
     */
    public static final int NEED_SCAN = 0;
    /**
     * 安全
     */
    public static final int SAFE = 1;
    /**
     * 安全的状态  0  马上体检   1 手机是安全的
     */
    private int mAntiStauts = NEED_SCAN;
    /**
     * 原生画笔
     */
    private Paint mPaint;
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Radius of the solid disc, set in onSizeChanged; rings grow from this radius out to half the
     * view width.
     */
    private float outCircleRadius;
    private float innerCircleRadius;
    private Context mContext;
    private TextPaint mTextPaint;
    private Paint mCircleWavePaint;
    private List<Circle> mCircleList = new ArrayList<>();
    private long mCircleWaveDuration = 3000;//圈子的持续时间
    private int mCircleWaveSpeed = 1000;//圈子的生成速度
    /**
     * Time of the last ring added; createNewCircleWave uses it to allow at most one ring per
     * mCircleWaveSpeed ms.
     */
    private long mCircleWaveLastCreateTime;
    private boolean mIsCircleWaveRunning = false;//圈子波是否正在运行
    private Interpolator mInterpolator = new LinearInterpolator();
    /**
     * Adds a ring and reposts itself every mCircleWaveSpeed ms; once stop clears the flag, the
     * next run neither adds nor reposts, which ends the chain.
     */
    private Runnable mCreateCircleWaveRunnable= new Runnable() {
        @Override
        public void run() {
            if(mIsCircleWaveRunning) {
                createNewCircleWave();
                postDelayed(mCreateCircleWaveRunnable, mCircleWaveSpeed);
            }
        }
    };

    /**
     * @param context  上下文
     * @param attrs    自定义属性
     * @param defStyle 定义风格
     */
    public AntivirusView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // 得到自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CirProgressView);
        typedArray.recycle();
        init();
    }

    /**
     * @param context 上下文
     */
    public AntivirusView(Context context) {
        this(context, null);
    }

    /**
     * @param context 上下文
     * @param attrs   自定义属性
     */
    public AntivirusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }




    /**
     * 初始化
     */
    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mCircleWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCircleWavePaint.setStyle(Paint.Style.FILL);
        mCircleWavePaint.setStrokeWidth(DensityUtils.dip2px(2));

        //初始化一些圈子
        initSomeCircle(4);

    }

    /**
     * Gives the disc paint a vertical white-to-light-gray gradient spanning the disc's diameter
     * and a dark shadow around it; it reads outCircleRadius, which stays zero until onSizeChanged
     * has run.
     */
    private void setShadow() {

        mPaint.setShader(
                new LinearGradient(
                        0,
                        -outCircleRadius,
                        0,
                        outCircleRadius,
                        new int[]{Color.WHITE, Color.parseColor("#f3f3f3")},
                        null,
                        Shader.TileMode.REPEAT));


        mPaint.setShadowLayer(
                outCircleRadius + DensityUtils.dip2px(mContext, 2), 0, 0,
                Color.parseColor("#4c000000"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mViewWidth = getWidth();
        mViewHeight = getHeight();

        // mViewWidth / 2 is integer division before scaling: width 500 gives outer 175 and inner
        // 157.5, and width 501 gives the same values.
        outCircleRadius = mViewWidth / 2 * 0.7f;
        innerCircleRadius = outCircleRadius * 0.9f;

    }

    /**
     * UNSPECIFIED keeps the given size, while AT_MOST and EXACTLY return the spec's size.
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
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //将坐标原点移动到中心位置
        canvas.translate(mViewWidth / 2, mViewHeight / 2);

        // Rings are painted first so the disc, image and text cover them; everything here uses the
        // view's center as origin.
        drawCircleWave(canvas);
        //画大圆
        if (mAntiStauts == NEED_SCAN) {
            mPaint.setColor(getResources().getColor(R.color.red_anti));
        } else if (mAntiStauts == SAFE) {
            mPaint.setColor(getResources().getColor(R.color.green_anti));
        } else {
            mPaint.setColor(getResources().getColor(R.color.orange_anti));
        }
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(0, 0, outCircleRadius, mPaint);

        //画背景
        drawImage(canvas);
        //画中间文字
        drawTextLayout(canvas);
    }

    private void drawTextLayout(Canvas canvas) {
        String titleText = getResources().getString(R.string.scan_big);
        String subtitleText = getResources().getString(R.string.virus_privacy);

        // Scales 25dp by the view's share of the screen width, so a view half as wide as the
        // screen gets half-size text.
        mTextPaint.setTextSize(DensityUtils.dip2px(mContext, 25) * mViewWidth / ScreenUtils.getScreenWidth(mContext));


        if (mAntiStauts == NEED_SCAN) {
            mTextPaint.setColor(getResources().getColor(R.color.red_anti));
        } else if (mAntiStauts == SAFE) {
            mTextPaint.setColor(getResources().getColor(R.color.green_anti));
        } else {
            mTextPaint.setColor(getResources().getColor(R.color.orange_anti));
        }


        // Both layouts wrap at the inner circle's diameter and are built with the paint as it is
        // at this point, before the bold face and the smaller subtitle size are applied.
        StaticLayout titleLayout = new StaticLayout(titleText, mTextPaint, (int) (innerCircleRadius * 2), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);


        StaticLayout subtitleLayout = new StaticLayout(subtitleText, mTextPaint, (int) (innerCircleRadius * 2), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);


        // save/restore confines both shifts to the text, and the second translate adds to the
        // first: with inner 157.5 the title starts 45px above center and the subtitle about 5.6px
        // above center.
        canvas.save();

        canvas.translate(-innerCircleRadius / 160, -innerCircleRadius / 3.5f);
        Typeface typeFace = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        mTextPaint.setTypeface(typeFace);
        titleLayout.draw(canvas);


        mTextPaint.setTextSize(DensityUtils.dip2px(mContext, 15) * mViewWidth / ScreenUtils.getScreenWidth(mContext));
        // Resetting the face keeps the subtitle regular; the title sets bold again on each frame.
        mTextPaint.setTypeface(null);
        mTextPaint.setColor(getResources().getColor(R.color.color_gray_b8b8b8));
        canvas.translate(-innerCircleRadius / 160, innerCircleRadius / 4);
        subtitleLayout.draw(canvas);
        canvas.restore();
    }

    private void drawImage(Canvas canvas) {
        Rect src = new Rect();
        Rect dst = new Rect();

        src.left = (int) -(innerCircleRadius / 2 * 1.3f);
        src.top = (int) -(innerCircleRadius / 2 * 1.35f);
        src.right = (int) (innerCircleRadius / 2 * 1.3f);
        src.bottom = (int) (innerCircleRadius / 2 * 1.35f);


        // The destination is a square centered on the origin, 0.75 inner radius to each side: with
        // inner 157.5 that is 118 after truncation, and the bottom expression also works out to
        // 118.
        dst.left = (int) -(innerCircleRadius / 2 * 1.5f);
        dst.top = (int) -(innerCircleRadius / 2 * 1.5f);
        dst.right = (int) (innerCircleRadius / 2 * 1.5f);
        dst.bottom = (int) (-(innerCircleRadius / 2 * 1.5f) + innerCircleRadius * 1.5f);

        // The resource is decoded on every frame; a failed decode returns null and is skipped, and
        // a null source rect draws the whole bitmap scaled into dst.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.home_scan);


        if (null != bitmap) {
            canvas.drawBitmap(bitmap, null, dst, null);
        }
    }

    private void drawCircleWave(Canvas canvas) {
        if (mAntiStauts == NEED_SCAN) {
            mCircleWavePaint.setColor(getResources().getColor(R.color.red_anti));
        } else if (mAntiStauts == SAFE) {
            mCircleWavePaint.setColor(getResources().getColor(R.color.green_anti));
        } else {
            mCircleWavePaint.setColor(getResources().getColor(R.color.orange_anti));
        }
        //画圈
        for (Iterator<Circle> iterator = mCircleList.iterator(); iterator.hasNext(); ) {
            Circle circle = iterator.next();
            float cirrentRadius = circle.getCurrentRadius();
            if (System.currentTimeMillis() - circle.mCreateTime < mCircleWaveDuration) {
                mCircleWavePaint.setAlpha(circle.getAlpha());
                canvas.drawCircle(0, 0, cirrentRadius, mCircleWavePaint);
            } else {
                iterator.remove();
            }
        }
        // Requests another frame about 10ms later while any ring is alive; once the list is empty,
        // frames stop until createNewCircleWave invalidates again.
        if (mCircleList.size() > 0) {
            postInvalidateDelayed(10);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * @param antiStauts 安全状态
     */

    public void setAntiStatus(int antiStauts) {
        // Values other than NEED_SCAN and SAFE draw in orange. No redraw is requested here, so the
        // new color shows on the next frame, which comes within about 10ms while rings remain.
        mAntiStauts = antiStauts;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Any state other than VISIBLE stops new rings from being added; rings already in the list
        // are not removed.
        if (visibility == View.VISIBLE) {
            start();
        } else {
            stop();
        }
    }

    public void start() {
        // The guard keeps a repeated call from starting another chain while the flag is set; run()
        // is called directly so the first ring appears at once.
        if (!mIsCircleWaveRunning) {
            mIsCircleWaveRunning = true;
            mCreateCircleWaveRunnable.run();
        }
    }

    public void stop() {
        mIsCircleWaveRunning = false;
    }
    private void createNewCircleWave() {
        long currenTime = System.currentTimeMillis();
        // Allows one ring per mCircleWaveSpeed ms. If stop and then start happen before the old
        // posted runnable fires, two chains run, and this check keeps them from doubling the
        // rings.
        if (currenTime - mCircleWaveLastCreateTime < mCircleWaveSpeed) {
            return;
        }
        Circle circle = new Circle();
        mCircleList.add(circle);
        invalidate();
        mCircleWaveLastCreateTime = currenTime;
    }
    /**
     * A ring is only its creation time; radius and alpha are recomputed from the clock and the
     * view size on each draw.
     */
    class Circle {
        private long mCreateTime;
        Circle() {
            mCreateTime = System.currentTimeMillis();
        }
        Circle(long createTime) {
            mCreateTime = createTime;
        }
        int getAlpha() {
            // Fades as the ring grows: with width 500 (outer 175), a new ring at radius 175 gives
            // percent 0.538 and alpha 117, at 212.5 alpha 58, and at the edge, 250, percent 1 and
            // alpha 0.
            float percent = (getCurrentRadius() * 2 - outCircleRadius) / (mViewWidth - outCircleRadius);
            return (int) (255 - 255 * mInterpolator.getInterpolation(percent));
        }
        float getCurrentRadius() {
            // Age as a fraction of the lifetime, capped at 1; the radius moves linearly from the
            // disc edge to half the view width: with width 500, 1500ms in gives 175 + 0.5 * 75 =
            // 212.5.
            float percent = (System.currentTimeMillis() - mCreateTime) * 1.0f / mCircleWaveDuration;
            percent = percent >= 1.0f ? 1.0f : percent;
            return outCircleRadius + percent * (mViewWidth / 2 - outCircleRadius);
        }
    }

    /**
     * 初始化一些圈子
     *
     * @param num
     */
    private void initSomeCircle(int num) {
        // Caps the count at how many rings fit in one lifetime, 3000 / 1000 = 3, so a request for
        // 4 becomes 3. They are backdated by 3000, 2000 and 1000ms: the first has already reached
        // the lifetime and is dropped at the first draw, and the others start mid-expansion.
        if ((long) num > (mCircleWaveDuration / mCircleWaveSpeed)) {
            num = (int) (mCircleWaveDuration / mCircleWaveSpeed);
        }
        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < num; i++) {
            Circle circle = new Circle(currentTime - ((num - i) * mCircleWaveSpeed));
            mCircleList.add(circle);
        }
        invalidate();
    }
}
