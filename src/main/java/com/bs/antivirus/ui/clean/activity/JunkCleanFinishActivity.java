/*
 * Shows the result screen after a junk clean and then offers follow-up features. The flow is
 * sequential: initData starts the check mark, and when it ends a 1 s delay passes. Next, an 800 ms
 * animation shrinks the star graphic and slides it and the result text into one centred row near
 * the top. When that finishes, the recommendation layout appears. Taps in that layout come back
 * through onCheckClickListener. Depending on the recommendation type, it may open the battery
 * whitelist or turn on the resident notification service. It may also launch a target screen,
 * asking for storage permissions first unless the intent opts out.
 */
package com.bs.antivirus.ui.clean.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bs.antivirus.R;
import com.bs.antivirus.base.SimpleActivity;
import com.bs.antivirus.service.DisplayNoticeService;
import com.bs.antivirus.ui.main.activity.MainActivity;
import com.bs.antivirus.widget.CheckView;
import com.bs.antivirus.widget.FunRecommendLayout;
import com.bs.antivirus.widget.FunRecommendLayout.Type;
import com.bs.antivirus.widget.clean.StarsTwinkleView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import app.common.DensityUtils;
import app.common.EventLogger;
import app.common.ServiceUtils;
import app.common.SpUtils;
import app.common.StatusBarUtils;
import app.common.ToastUtils;
import app.common.ToolbarUtils;

import java.util.List;

public class JunkCleanFinishActivity extends SimpleActivity implements FunRecommendLayout.Listener {
    @BindView(R.id.cv_check)
    CheckView mCvCheck;
    @BindView(R.id.rl_root_layout)
    RelativeLayout mRlRootLayout;
    @BindView(R.id.tv_no_trash)
    TextView mTvNoTrash;
    @BindView(R.id.stars_twinkle_bg)
    RelativeLayout mStarsTwinkleView;
    @BindView(R.id.stars)
    StarsTwinkleView mStars;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.fl_recommend)
    FunRecommendLayout mFlRecommend;

    /**
     * Distance in dp from the top of the screen to the top of the shrunk star graphic after the
     * finish animation.
     */
    private int topMargin = 90;
    /**
     * Gap in dp between the shrunk star graphic and the result text in the final row.
     */
    private int horizontalGap = 20;
    /**
     * 图标缩放比例
     */
    private float starsScale = 0.3f;
    /**
     * At 1.0 the result text only moves and keeps its size, so its width in the layout math is its
     * real width.
     */
    private float textScale = 1.0f;

    @Override
    public int getLayoutId() {
        return R.layout.activity_junk_clean_finish;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, activity.getResources().getColor(R.color.color_green_00bfa7));
        ToolbarUtils.setupToolbar(getResources().getString(R.string.junk_clean), mToolbar, this);
        mCvCheck.check();
        mCvCheck.setEndListener(new CheckView.OnEndListener() {
            @Override
            public void onEnd() {
                // The 1 s pause keeps the finished check mark visible before the views start
                // moving.
                mCvCheck.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AnimatorSet finishAnimator = createFinishAnimator();
                        finishAnimator.start();
                        // The listener is attached after start(), and only onAnimationEnd does
                        // work, which reveals the recommendations once all eight animators finish.
                        finishAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                showRecommendLayout();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                }, 1000);
            }
        });

        // When the previous screen passed a cleaned size, the text becomes that value plus the
        // "cleaned" string (e.g. "35.2MB " + cleaned); otherwise the layout's own text stays.
        if (getIntent().getStringExtra(JunkCleanActivity.EXTRA_CLEAN_DATA_SIZE) != null) {
            mTvNoTrash.setText(getIntent().getStringExtra(JunkCleanActivity.EXTRA_CLEAN_DATA_SIZE) + " " + getResources().getString(R.string.cleaned));
        }

        // Records that the finish page was shown, using the same string as event name and value.
        EventLogger.getInstance(this).logEvent("清理结束页面_显示", "清理结束页面_显示");
    }

    private AnimatorSet createFinishAnimator() {
        // The status bar height is queried but not used for the offsets
        getStatusBarHeight();

        // Zero offset, so the vertical targets are measured from the very top of the screen.
        int startMarginLeft = DensityUtils.dip2px(activity, 0);

        // Positions come from getLocationOnScreen, so this must run after layout; at that point
        // the views have real sizes and coordinates.
        int[] imageViewlocation = new int[2];
        mStarsTwinkleView.getLocationOnScreen(imageViewlocation);
        int imageViewX = imageViewlocation[0];
        int imageViewY = imageViewlocation[1];

        int[] fromLocation = new int[2];
        mTvNoTrash.getLocationOnScreen(fromLocation);
        int fromX = fromLocation[0];
        int fromY = fromLocation[1];

        // Scaling pivots around the centre, so a view scaled to 0.3 keeps its centre and its
        // visible top moves down by (H - 0.3H)/2. Adding that term makes the visible top land
        // exactly topMargin px from the screen top. Example: H = 300 and topMargin = 270 px give a
        // lift of Y - 270 + 105.
        float starsLiftY = imageViewY - startMarginLeft - DensityUtils.dip2px(activity, topMargin) + (mStarsTwinkleView.getHeight() - mStarsTwinkleView.getHeight() * starsScale) / 2;
        // Lifts the text so its centre lines up with the shrunk star's centre at topMargin +
        // 0.3H/2. Example: H = 300 and text height 60 give a lift of fromY - 270 - 45 + 30.
        float textLiftY = fromY - startMarginLeft - DensityUtils.dip2px(activity, topMargin) - mStarsTwinkleView.getHeight() * starsScale / 2 + mTvNoTrash.getHeight() * textScale / 2;

        // Left x of the row [shrunk star][gap][text] centred in the root width. Example: root
        // 1080, star 400 (120 after scaling), text 300 and gap 60 give (1080 - 120 - 300 - 60) / 2
        // = 300.
        float toX = (mRlRootLayout.getWidth() - mStarsTwinkleView.getWidth() * starsScale - mTvNoTrash.getWidth() * textScale - (DensityUtils.dip2px(activity, horizontalGap))) / 2;

        // Shifts the star so its shrunk left edge lands on toX, correcting for the centre pivot.
        // Example: imageViewX 340 gives 300 - 340 - 140 = -180; the unscaled left edge becomes
        // 160, and 160 + 140 = 300.
        float startX = toX - imageViewX - (mStarsTwinkleView.getWidth() - (float) mStarsTwinkleView.getWidth() * starsScale) / 2;
        // Moves the text so its left edge sits just after the shrunk star and gap. Continuing the
        // example: 300 + 120 + 60 = 480, minus its current fromX.
        float endX = toX + mStarsTwinkleView.getWidth() * starsScale + DensityUtils.dip2px(activity, horizontalGap) - fromX;

        ObjectAnimator animator0 = ObjectAnimator.ofFloat(mStarsTwinkleView, "translationX", 0, startX);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mStarsTwinkleView, "translationY", 0, -starsLiftY);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mStarsTwinkleView, "scaleX", 1.0f, starsScale);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(mStarsTwinkleView, "scaleY", 1.0f, starsScale);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(mTvNoTrash, "translationX", 0, endX);
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(mTvNoTrash, "translationY", 0, -textLiftY);
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(mTvNoTrash, "scaleX", 1.0f, textScale);
        ObjectAnimator animator7 = ObjectAnimator.ofFloat(mTvNoTrash, "scaleY", 1.0f, textScale);
        AnimatorSet set = new AnimatorSet();
        // All eight animators run together, so the star and the text reach the row at the same
        // moment.
        set.play(animator0).with(animator1)
                .with(animator2).with(animator3)
                .with(animator4).with(animator5)
                .with(animator6).with(animator7);
        set.setDuration(800);
        return set;
    }

    /**
     * Looks up the system status_bar_height dimension by name and returns its pixel size, or -1
     * when the resource id is not found.
     */
    private int getStatusBarHeight() {
        int result = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void showRecommendLayout() {
        mFlRecommend.setVisibility(View.VISIBLE);
        // The layout params are replaced with MATCH_PARENT plus fixed margins (180 dp top, 25 dp
        // bottom), placing the recommendations below the row made by the finish animation.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, DensityUtils.dip2px(this, 180), 0, DensityUtils.dip2px(this, 25));
        mFlRecommend.setLayoutParams(layoutParams);
        // The listener is set before autoCheckType so that taps in the filled layout reach
        // onCheckClickListener.
        mFlRecommend.setListener(this);
        mFlRecommend.autoCheckType(this, FunRecommendLayout.Type.CLEAN);
    }

    @Override
    public void onCheckClickListener(final Intent intent, Type type) {
        // The type actions and the intent launch are independent; a single callback can do both.
        if (type != null) {
            if (type == Type.BATTERYWHIT) {
                MainActivity.openBatteryWhitelist(this);
            }
            if (type == Type.RESIDENTNOTI) {
                // Persists the resident-notification setting before starting the service that
                // shows it.
                SpUtils.putBoolean("sp_is_residentnotification", true);
                Intent displayNoticeService = new Intent(this, DisplayNoticeService.class);
                ServiceUtils.startService(this, displayNoticeService);
                ToastUtils.showToast(this, getResources().getString(R.string.open_success), Toast.LENGTH_SHORT);
            }
        }
        if (intent != null) {
            // The extra defaults to true, so permission is requested unless the intent explicitly
            // sets needPermission to false.
            if (intent.getBooleanExtra("needPermission", true)) {
                AndPermission.with(this)
                        .runtime()
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // This screen closes only after the target screen starts; a denial
                                // shows a toast and leaves the user here.
                                startActivity(intent);
                                finish();
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Toast.makeText(JunkCleanFinishActivity.this, R.string.need_rand, Toast.LENGTH_SHORT).show();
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
