/*
 * Runs a timed cleaning screen. Two images spin without end while a counter falls from 200 to 0,
 * and a delayed task then swaps this screen for the finish screen. initData starts all three
 * timers together. The back key opens a confirm dialog instead of closing at once. Confirming
 * removes the pending task before closing, so the finish screen does not open after the user has
 * left.
 */
package com.bs.antivirus.ui.clean.activity;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bs.antivirus.R;
import com.bs.antivirus.base.SimpleActivity;

import app.common.EventLogger;

public class CleaningActivity extends SimpleActivity {
    @BindView(R.id.iv_scan_fan)
    ImageView mIvScanFan;
    @BindView(R.id.iv_progress)
    ImageView mIvProgress;
    @BindView(R.id.tv_clean_size)
    TextView mTvCleanSize;
    @BindView(R.id.tv_clean_unit)
    TextView mTvCleanUnit;
    @BindView(R.id.fl_header)
    FrameLayout mFlHeader;
    @BindView(R.id.tv_scan_finish_rate)
    TextView mTvScanFinishRate;
    @BindView(R.id.rl_root_layout)
    RelativeLayout mRlRootLayout;
    /**
     * Kept in a field so the confirm handler can pass this same instance to removeCallbacks; only
     * the posted instance is removed.
     */
    private Runnable finishTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cleaning;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        EventLogger.getInstance(activity).logEvent("JunkCleaning页面_显示","JunkCleaning页面_显示");

        // The 0.5f pivots relative to the view turn the fan about its own centre. One turn takes
        // 1000 ms, and the linear easing with infinite RESTART keeps the speed steady with no
        // pause between turns.
        RotateAnimation animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        mIvScanFan.startAnimation(animation);

        // Same settings as the fan, built as a separate animation object for the progress image.
        RotateAnimation animation2 = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation2.setDuration(1000);
        animation2.setRepeatMode(Animation.RESTART);
        animation2.setRepeatCount(Animation.INFINITE);
        animation2.setInterpolator(new LinearInterpolator());
        mIvProgress.startAnimation(animation2);

        // The finish screen opens 3000 ms after setup, unless the user has confirmed leaving.
        // finish() is called before startActivity(), and both are queued, so this screen is not
        // left on the back stack.
        finishTask = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(CleaningActivity.this, JunkCleanFinishActivity.class);
                finish();
                startActivity(intent);
            }
        };
        // Posted through mIvScanFan; the confirm handler removes it through the same view.
        mIvScanFan.postDelayed(finishTask, 3000);

        // Counts integers from 200 down to 0 over 2000 ms after a 200 ms delay, so it ends at 2200
        // ms, before the 3000 ms task fires. The accelerate-decelerate easing makes the numbers
        // change slowly at both ends and fastest in the middle.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(200, 0);
        valueAnimator.setStartDelay(200);

        // The text is written by the update listener below, which is what moves the shown number.
        valueAnimator.setTarget(mTvCleanSize);
        valueAnimator.setDuration(2000);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt produces Integer values, hence the cast; appending "" makes the text, e.g.
                // 137 becomes "137".
                int animatedValue = (int) animation.getAnimatedValue();
                mTvCleanSize.setText(animatedValue + "");
            }
        });
        valueAnimator.start();
    }

    @Override
    public void onBackPressed() {
        showDialog();
    }

    /**
     * Cancel only logs and dismisses, so the 3000 ms timer keeps running and the finish screen can
     * still open. Confirm cancels that timer and then closes.
     */
    public void showDialog() {
        new AlertDialog.Builder(this)
                .setTitle(null)
                .setMessage(R.string.scaning_do_you_want_to_exit)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventLogger.getInstance(activity).logEvent("JunkCleaning页面_退出dialog_cancle","cancle");
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventLogger.getInstance(activity).logEvent("JunkCleaning页面_退出dialog_confirm","confirm");
                        // Without this, the queued task would still open the finish screen after
                        // the user chose to leave.
                        mIvScanFan.removeCallbacks(finishTask);
                        finish();
                    }
                })
                .create().show();
    }

}
