/*
 * Shows the screen that follows a finished full scan. Setup colours the status bar, titles the
 * toolbar, fills the recommendation panel and logs a display event. It also queues a handler
 * message for 300 ms later, which posts a runnable onto the logo view. That runnable reads the
 * laid-out positions of the logo, title and subtitle, and animates them for 800 ms into one row
 * near the top. When that finishes, the ad container slides in. Taps in the recommendation panel
 * come back through onCheckClickListener, which may ask for storage permission before opening
 * another screen. onDestroy drops the pending message and runnable.
 */
package com.bs.antivirus.ui.fullscan.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bs.antivirus.R;
import com.bs.antivirus.base.SimpleActivity;
import com.bs.antivirus.service.DisplayNoticeService;
import com.bs.antivirus.ui.main.activity.MainActivity;
import com.bs.antivirus.widget.FunRecommendLayout;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import app.common.EventLogger;
import app.common.ServiceUtils;
import app.common.DensityUtils;
import app.common.SpUtils;
import app.common.StatusBarUtils;
import app.common.ToolbarUtils;

import java.util.List;

public class FullScanFinishActivity extends SimpleActivity implements FunRecommendLayout.Listener {
    @BindView(R.id.iv_scan_finish_logo)
    ImageView mIvScanFinishLogo;
    @BindView(R.id.tv_scan_all_safe)
    TextView mTvScanAllSafe;
    @BindView(R.id.tv_scan_all_safe_text)
    TextView mTvScanAllSafeText;
    @BindView(R.id.ll_ad)
    FrameLayout mLlAd;
    @BindView(R.id.rl_root_layout)
    RelativeLayout mRlRootLayout;
    @BindView(R.id.fl_recommend)
    FunRecommendLayout mFlRecommend;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * All three are dp values, converted to pixels with DensityUtils.dip2px. offsetDp is where the
     * top of the moved group ends up. verticalGapDp separates the title from the subtitle.
     * horizontalGapDp separates the shrunk logo from the text column.
     */
    private int offsetDp = 75, verticalGapDp = 6, horizontalGapDp = 16;
    /**
     * The logo ends at 35% of its size. textScale of 1.0 leaves the text size unchanged, so every
     * text scale correction term below works out to zero.
     */
    private float logoScale = 0.35f, textScale = 1.0f;

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setColor(this, activity.getResources().getColor(R.color.color_green_00bfa7));
        ToolbarUtils.setTitle(getResources().getString(R.string.antivirus), mToolbar, this);
        // The delay and then post onto the logo give the layout time to measure. The animator
        // reads on-screen positions and sizes, which are zero before layout.
        mHandler.sendEmptyMessageDelayed(0x01E3, 300);
        mFlRecommend.setListener(this);
        mFlRecommend.autoCheckType(this, FunRecommendLayout.Type.ANTIVIRUS);
        EventLogger.onEvent("FullScan结束页面_显示", "FullScan结束页面_显示");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_full_scan_finish;
    }

    @Override
    public void onBackPressed() {
        // Calls finish() without super, so Back always closes this screen.
        finish();
    }

    /**
     * Builds, but does not start, twelve animators: translationX/Y and scaleX/Y for the logo,
     * title and subtitle. They are played together. Offsets are measured from each view's current
     * on-screen location, so this must run after layout.
     */
    private AnimatorSet buildScanFinishAnimator() {
        getStatusBarHeight();
        // 状态栏高度不计入偏移
        final int statusBarHeight = 0;
        int titleHeight = DensityUtils.dip2px(activity, 0);
        int logoX, logoY;
        int[] outLocationLogo = new int[2];
        mIvScanFinishLogo.getLocationOnScreen(outLocationLogo);
        logoX = outLocationLogo[0];
        logoY = outLocationLogo[1];
        int titleX, titleY;
        int[] outLocationTitle = new int[2];
        mTvScanAllSafe.getLocationOnScreen(outLocationTitle);
        titleX = outLocationTitle[0];
        titleY = outLocationTitle[1];
        int textX, textY;
        int[] outLocationText = new int[2];
        mTvScanAllSafeText.getLocationOnScreen(outLocationText);
        textX = outLocationText[0];
        textY = outLocationText[1];
        // Scaling pivots on the view centre by default, so half the lost height is added. Example:
        // a 200 px logo at 0.35 is 70 px tall, adding (200-70)/2 = 65. With translationY =
        // -logoTop, the layout top lands at offset-65 and the visible scaled top lands exactly at
        // the offset in pixels.
        float logoTop = (float) (logoY - statusBarHeight - titleHeight - DensityUtils.dip2px(activity, offsetDp))      //向上移动
                + (mIvScanFinishLogo.getHeight() - mIvScanFinishLogo.getHeight() * logoScale) / 2;                    //微调
        // The last term centres the two-line text block against the scaled logo. Example: logo 70
        // px, title 40, subtitle 30, gap 12. That gives (70-40-30-12)/2 = -6, so the title moves 6
        // px higher and the 82 px block overhangs the 70 px logo equally above and below.
        float titleTop = (float) (titleY - statusBarHeight - titleHeight - DensityUtils.dip2px(activity, offsetDp))
                + (mTvScanAllSafe.getHeight() - mTvScanAllSafe.getHeight() * textScale) / 2 //微调
                - (mIvScanFinishLogo.getHeight() * logoScale       //控件的高度取大图标缩放后的高度
                - mTvScanAllSafe.getHeight() * textScale            //大文本缩放后的高度
                - mTvScanAllSafeText.getHeight() * textScale        //小文本缩放后的高度
                - DensityUtils.dip2px(activity, verticalGapDp))         //减去控件内上下间距
                / 2;
        // This matches the title formula, but also subtracts the title height and the gap. The
        // subtitle top therefore lands titleHeight+gap below the title top. In the example that is
        // offset-6+40+12.
        float textTop = textY - statusBarHeight - titleHeight - DensityUtils.dip2px(activity, offsetDp) - mTvScanAllSafe.getHeight() * textScale - DensityUtils.dip2px(activity, verticalGapDp)
                + (mTvScanAllSafeText.getHeight() - mTvScanAllSafeText.getHeight() * textScale) / 2 //微调
                - (mIvScanFinishLogo.getHeight() * logoScale       //控件的高度取大图标缩放后的高度
                - mTvScanAllSafe.getHeight() * textScale            //大文本缩放后的高度
                - mTvScanAllSafeText.getHeight() * textScale        //小文本缩放后的高度
                - DensityUtils.dip2px(activity, verticalGapDp))         //减去控件内上下间距
                / 2;

        //移动后图标左侧的边距
        float translateLaterMargin = (mRlRootLayout.getWidth()
                - mIvScanFinishLogo.getWidth() * logoScale - mTvScanAllSafe.getWidth() * textScale      //图标与标题缩放后的总宽度
                - DensityUtils.dip2px(activity, horizontalGapDp))                                                //中间间距
                / 2;
        // translateLaterMargin centres the row (scaled logo, gap, title) in the root width.
        // Example: 1080 wide, logo 200→70, title 300, gap 32, giving (1080-70-300-32)/2 = 339.
        // With logoX = 440, the shift is 339-440-65 = -166, so the scaled logo's visible left edge
        // sits at 339.
        float logoTranslationX = translateLaterMargin - logoX;
        logoTranslationX -= (mIvScanFinishLogo.getWidth() - mIvScanFinishLogo.getWidth() * logoScale) / 2;               //微调
        // The title starts just after the scaled logo and the gap: 339+70+32 = 441 in the example.
        // The subtitle uses the same left edge. Only the title width goes into the centring
        // margin.
        float titleTranslationX = (mIvScanFinishLogo.getWidth() * logoScale) + translateLaterMargin + DensityUtils.dip2px(activity, horizontalGapDp) - (mTvScanAllSafe.getWidth() - mTvScanAllSafe.getWidth() * textScale) / 2 - titleX;
        float textTranslationX = (mIvScanFinishLogo.getWidth() * logoScale) + translateLaterMargin + DensityUtils.dip2px(activity, horizontalGapDp) - (mTvScanAllSafeText.getWidth() - mTvScanAllSafeText.getWidth() * textScale) / 2 - textX;

        Log.d("FullScanFinishActivity", "各个距离信息---------->" +
                "\nlogoTop:" + logoTop +
                "\ntitleTop:" + titleTop +
                "\ntextTop:" + textTop +
                "\ntranslateLaterMargin:" + translateLaterMargin +
                "\nlogoTranslationX:" + logoTranslationX +
                "\ntitleTranslationX:" + titleTranslationX);
        ObjectAnimator logoAnimatorX = ObjectAnimator.ofFloat(mIvScanFinishLogo, "translationX", 0f, logoTranslationX);
        ObjectAnimator logoAnimatorY = ObjectAnimator.ofFloat(mIvScanFinishLogo, "translationY", 0f, -logoTop);
        ObjectAnimator logoAnimatorScaleX = ObjectAnimator.ofFloat(mIvScanFinishLogo, "scaleX", 1.0f, logoScale);
        ObjectAnimator logoAnimatorScaleY = ObjectAnimator.ofFloat(mIvScanFinishLogo, "scaleY", 1.0f, logoScale);
        ObjectAnimator titleAnimatorX = ObjectAnimator.ofFloat(mTvScanAllSafe, "translationX", 0f, titleTranslationX);
        ObjectAnimator titleAnimatorY = ObjectAnimator.ofFloat(mTvScanAllSafe, "translationY", 0f, -titleTop);
        ObjectAnimator titleAnimatorScaleX = ObjectAnimator.ofFloat(mTvScanAllSafe, "scaleX", 1.0f, textScale);
        ObjectAnimator titleAnimatorScaleY = ObjectAnimator.ofFloat(mTvScanAllSafe, "scaleY", 1.0f, textScale);
        ObjectAnimator textAnimatorX = ObjectAnimator.ofFloat(mTvScanAllSafeText, "translationX", 0f, textTranslationX);
        ObjectAnimator textAnimatorY = ObjectAnimator.ofFloat(mTvScanAllSafeText, "translationY", 0f, -textTop);
        ObjectAnimator textAnimatorScaleX = ObjectAnimator.ofFloat(mTvScanAllSafeText, "scaleX", 1.0f, textScale);
        ObjectAnimator textAnimatorScaleY = ObjectAnimator.ofFloat(mTvScanAllSafeText, "scaleY", 1.0f, textScale);

        AnimatorSet animatorSet = new AnimatorSet();
        // Each animator is chained with with(), so all twelve start together and share the single
        // 800 ms duration set next.
        animatorSet.play(logoAnimatorX).with(logoAnimatorY).with(logoAnimatorScaleX).with(logoAnimatorScaleY).with(titleAnimatorX).with(titleAnimatorY).with(titleAnimatorScaleX).with(titleAnimatorScaleY).with(textAnimatorX).with(textAnimatorY).with(textAnimatorScaleX).with(textAnimatorScaleY);
        animatorSet.setDuration(800);

        return animatorSet;
    }

    /**
     * Runs from the logo view's message queue. When the move animation ends, it reveals the ad
     * container.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            AnimatorSet animatorSet = buildScanFinishAnimator();
            animatorSet.start();
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // This returns once the bound fields have been cleared, as the binding's
                    // unbind does.
                    if (mLlAd == null) {
                        return;
                    }
                    showAdWithAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    };
    /**
     * Created with the default constructor, so it uses the looper of the thread that builds the
     * activity. It acts only on message 0x01E3. It posts the runnable onto the logo view instead
     * of running it directly, so that onDestroy can remove it from the view's queue.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x01E3) {
                if (mIvScanFinishLogo == null) {
                    return;
                }
                mIvScanFinishLogo.post(mRunnable);
            }
        }
    };

    //获取状态栏高度的方法
    private int getStatusBarHeight() {
        // Looks the height up by name among the platform's own dimensions. It returns -1 when no
        // such resource exists, and otherwise the size in pixels.
        int result = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * TranslateAnimation takes absolute pixel deltas (fromX, toX, fromY, toY). The container
     * therefore slides from 2 px right and down back to its place over 600 ms at a constant speed.
     */
    private void showAdWithAnimation() {
        mLlAd.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(2f, 0f, 2f, 0f);
        translateAnimation.setDuration(600);
        translateAnimation.setInterpolator(new LinearInterpolator());

        mLlAd.startAnimation(translateAnimation);

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Both queues are cleared before super.onDestroy. A runnable or message still pending then
        // cannot build animators against a destroyed screen.
        mIvScanFinishLogo.removeCallbacks(mRunnable);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onCheckClickListener(Intent intent, FunRecommendLayout.Type type) {
        if (type != null) {
            if (type == FunRecommendLayout.Type.BATTERYWHIT) {
                MainActivity.openBatteryWhitelist(this);
            }
            if (type == FunRecommendLayout.Type.RESIDENTNOTI) {
                SpUtils.putBoolean("sp_is_residentnotification", true);
                Intent it = new Intent(FullScanFinishActivity.this, DisplayNoticeService.class);
                ServiceUtils.startService(FullScanFinishActivity.this, it);
            }
        }
        if (intent != null) {
            // A missing "needPermission" extra counts as true. Storage permission is therefore
            // requested unless the intent sets it to false. If permission is granted, the screen
            // starts the intent and closes. If it is denied, it shows a toast and stays open.
            if (intent.getBooleanExtra("needPermission", true)) {
                AndPermission.with(this)
                        .runtime()
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                startActivity(intent);
                                finish();
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Toast.makeText(FullScanFinishActivity.this, R.string.need_rand, Toast.LENGTH_SHORT).show();
                            }
                        })
                        .start();
            } else {
                startActivity(intent);
                finish();
            }
        }
    }
}
