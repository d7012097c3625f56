/*
 * Drives the junk scan and clean screen as the view half of a presenter contract. initData sets up
 * the result list and posts startScan. The presenter's callbacks then feed progress, size, unit
 * and, last, the result tree. The result marks every bottom item done, collapses the header and
 * slides in the clean panel. The clean button hands the stored tree to the presenter and switches
 * to the spinning cleaning view. startCleanCountdown runs the counter to zero, then a delayed task
 * records the time, shows a full-screen ad and opens the finish screen with the cleaned size.
 */
package com.bs.antivirus.ui.clean.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bs.antivirus.R;
import com.bs.antivirus.ads.AdFullControl;
import com.bs.antivirus.ads.AdNativeControl;
import com.bs.antivirus.base.BaseActivity;
import com.bs.antivirus.model.bean.clean.CleanGroupItem;
import com.bs.antivirus.model.bean.clean.CleanSubItem;
import com.bs.antivirus.model.bean.clean.DataTree;
import com.bs.antivirus.ui.clean.adapter.ExpandableRecyclerAdapter;
import com.bs.antivirus.widget.clean.JunkCleanBottomLayout;

import app.common.EventLogger;
import app.common.JunkCleanContract;
import app.common.JunkCleanPresenter;
import app.common.DensityUtils;
import app.common.SpUtils;
import app.common.StatusBarUtils;
import app.common.ToolbarUtils;
import g.c.ah;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class JunkCleanActivity extends BaseActivity<JunkCleanPresenter>
        implements JunkCleanContract.View {
    /**
     * Intent key for the finish screen's size text, built as the pre-countdown number plus
     * cleanUnit, e.g. "12.50" + "MB" gives "12.50MB".
     */
    public static String EXTRA_CLEAN_DATA_SIZE = "clean_data_size";
    @BindView(R.id.rl_cleaning_root_layout)
    CoordinatorLayout mRlCleaningRootLayout;
    @BindView(R.id.iv_progress)
    ImageView mIvProgress;
    @BindView(R.id.tv_scan_finish_rate)
    TextView mTvScanFinishRate;
    @BindView(R.id.rl_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_scan_fan)
    ImageView mIvScanFan;
    @BindView(R.id.tv_junk_size)
    TextView mTvJunkSize;
    @BindView(R.id.tv_junk_unit)
    TextView mTvJunkUnit;
    @BindView(R.id.tv_scan)
    TextView mTvScan;
    @BindView(R.id.tv_selected_size)
    TextView mTvSelectedSize;
    @BindView(R.id.btn_clean)
    Button mBtnClean;
    @BindView(R.id.tv_clean_size)
    TextView mTvCleanSize;
    @BindView(R.id.tv_clean_unit)
    TextView mTvCleanUnit;
    @BindView(R.id.fl_header)
    FrameLayout mFlHeader;
    @BindView(R.id.rl_junk_clean_found)
    RelativeLayout mRlJunkFound;
    @BindView(R.id.rv_scan_result)
    RecyclerView mRvScanResult;
    @BindView(R.id.rl_junk_clean_bg)
    RelativeLayout mRLBg;
    @BindView(R.id.rl_data)
    RelativeLayout mRlData;
    @BindView(R.id.rl_bottom_1)
    RelativeLayout mRlBottom1;
    @BindView(R.id.rl_bottom_2)
    RelativeLayout mRlBottom2;
    @BindView(R.id.fl_data)
    FrameLayout mFlData;
    @BindView(R.id.bl_item_state)
    JunkCleanBottomLayout mBlItemState;
    @BindView(R.id.btn_stop)
    Button mBtnStop;
    @BindView(R.id.bootomsheet)
    FrameLayout bottom_sheet;
    /**
     * Header collapse factor: the data block shrinks to 60% and moves up by the other 40% of its
     * height.
     */
    final float scaleRatio = 0.6f;
    String TAG = "JunkCleanActivity";
    /**
     * Background colour: orange from initDefaultColor, red once results arrive.
     */
    private int bgColor = 0;
    /**
     * Set only by showScanResult; the clean button passes whatever is here to the presenter.
     */
    private List<DataTree<CleanGroupItem, CleanSubItem>> junkItems;
    private ExpandableRecyclerAdapter adapter;
    /**
     * Numeric form of the last size text, or 200 when that text is not a number.
     */
    private float sizeValue;
    private String junkSize;
    private String junkUnit;
    /**
     * Cleaned-size unit with "B" ensured, appended to the finish screen's size text.
     */
    private String cleanUnit;
    /**
     * Held in a field so onExitConfirm can remove this exact instance.
     */
    private Runnable cleanDoneTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_junk_clean;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils.setColor(this, activity.getResources().getColor(R.color.color_red_ee4743));
        ToolbarUtils.setup(getResources().getString(R.string.junk_clean), mToolbar, this);
        initDefaultColor();
        adapter = new ExpandableRecyclerAdapter();
        mRvScanResult.setLayoutManager(new LinearLayoutManager(activity));
        mRvScanResult.setAdapter(adapter);

        // Posting defers the scan until initData has returned, so the adapter, bottom sheet and
        // colours are set up before presenter callbacks arrive.
        mTvJunkSize.post(new Runnable() {
            @Override
            public void run() {
                presenter.startScan(activity);
            }
        });
        onNewIntent(getIntent());
        // Replaces the red set at the start with bgColor, which initDefaultColor has already made
        // orange.
        StatusBarUtils.setColor(this, bgColor);

        EventLogger.getInstance(activity).logEvent("清理页面_显示","清理页面_显示");

        initBottomSheet();

    }

    private void initBottomSheet() {


        // The ad is shown into bottom_sheet before that same view gets its BottomSheetBehavior.
        AdNativeControl.JunkCleanIngNative.showAd(bottom_sheet, null);


        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottom_sheet);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Logs each new sheet state code as it happens.
                EventLogger.getInstance(activity).logStateEvent("清理页面_BottomStateChange",newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initDefaultColor() {

        bgColor = getResources().getColor(R.color.orange);
    }

    @OnClick({R.id.btn_clean, R.id.btn_stop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_clean:
                // Sends the tree stored by showScanResult.
                presenter.cleanJunk(junkItems);
                startCleaningAnimation();
                EventLogger.getInstance(activity).logEvent("JunkClean页面_开始清理","JunkClean页面_开始清理");

                break;
            case R.id.btn_stop:
                EventLogger.getInstance(activity).logEvent("JunkClean页面_停止扫描","JunkClean页面_停止扫描");

                break;
        }
    }

    @Override
    public void initInject() {
        createComponent().inject(this);
    }

    @Override
    public void showScanResult(List<DataTree<CleanGroupItem, CleanSubItem>> data) {
        junkItems = data;
        // All five bottom items are marked done at once when the final result arrives.
        mBlItemState.setItemFinish(JunkCleanBottomLayout.Item.CACHE_FILES);
        mBlItemState.setItemFinish(JunkCleanBottomLayout.Item.AD_JUNK);
        mBlItemState.setItemFinish(JunkCleanBottomLayout.Item.APK_FILE);
        mBlItemState.setItemFinish(JunkCleanBottomLayout.Item.MEMORY);
        mBlItemState.setItemFinish(JunkCleanBottomLayout.Item.CLEAN_MORE);
        // Only queues the panel animation; the colour change and setData below run before it.
        animateBottomPanel();
        bgColor = getResources().getColor(R.color.color_red);
        mRLBg.setBackgroundColor(bgColor);

        // The adapter's notifyDataSetChanged call comes when the panel slide-in ends.
        adapter.setData(data);

    }

    @Override
    public void showScanProgress(String progress) {
        mTvScan.setText(getResources().getString(R.string.scan_m) + progress);

    }

    @Override
    public void showJunkSize(String size) {
        mTvJunkSize.setText(size);
        junkSize = size;
        // The clean counter gets the same text, so startCleanCountdown later starts from this
        // number.
        mTvCleanSize.setText(size);

        try {
            // For example "12.5" gives 12.5f; text such as "1,2" throws, is logged, and 200 is
            // used.
            sizeValue = Float.parseFloat(size);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            sizeValue = 200;
        }
    }

    @Override
    public void showJunkUnit(String unit) {
        // Adds "B" only when missing, e.g. "M" becomes "MB" while "KB" stays "KB".
        if (!unit.contains("B")) {
            unit = unit + "B";
        }
        mTvJunkUnit.setText(unit);
        junkUnit = unit;

        Log.e(TAG, "setCleanUnit: " + junkUnit);
    }

    @Override
    public void startCleanCountdown() {

        // Captured before the animation starts, because the listener rewrites this text down to
        // "0.00"; this is the size passed to the finish screen.
        final String cleanSizeText = mTvCleanSize.getText().toString();
        ValueAnimator valueAnimator =
                ValueAnimator.ofFloat(Float.parseFloat(mTvCleanSize.getText().toString()), 0);
        valueAnimator.setStartDelay(200);

        valueAnimator.setTarget(mTvCleanSize);
        valueAnimator.setDuration(2000);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Locale.US keeps '.' as the separator on every device, so 7.3456 shows as "7.35".
                DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                float animatedValue = (float) animation.getAnimatedValue();
                mTvCleanSize.setText(df.format(animatedValue));
            }
        });
        valueAnimator.start();
        // Runs 3000 ms in, after the 200 ms delay plus 2000 ms countdown has ended, unless the
        // user has confirmed leaving. It stores the finish time, then shows the full-screen ad.
        cleanDoneTask = new Runnable() {
            @Override
            public void run() {

                SpUtils.put(activity,"sp_clean_is_over", System.currentTimeMillis());
                // The callback opens the finish screen whatever isSuccess is.
                AdFullControl.JunkCleanFinish.showFullAd(new ah(){
                    @Override
                    public void finish(boolean isSuccess) {
                        Intent intent = new Intent(activity, JunkCleanFinishActivity.class);
                        intent.putExtra(JunkCleanActivity.EXTRA_CLEAN_DATA_SIZE, cleanSizeText + cleanUnit);
                        // This screen is finished before the next starts, so it does not stay on
                        // the back stack.
                        JunkCleanActivity.this.finish();
                        startActivity(intent);
                    }
                });

            }
        };
        // Posted through mIvScanFan; onExitConfirm removes it through the same view.
        mIvScanFan.postDelayed(cleanDoneTask, 3000);
    }

    @Override
    public void showCleanSize(String size, String unit) {
        mTvCleanSize.setText(size);
        if (!unit.contains("B")) {
            unit = unit + "B";
        }
        cleanUnit = unit;
        mTvCleanUnit.setText(unit + " | " + activity.getResources().getString(R.string.trash));
        // For example size "12.5" and unit "M" give "MB" and show the selected label followed by
        // "12.5MB".
        mTvSelectedSize.setText(getResources().getString(R.string.selected) + size + unit);
    }


    private void animateDataCollapse() {

        // Posting waits for layout so getHeight returns a measured value; a 500 px block moves up
        // by 500 × 0.4 = 200 px.
        mRlData.post(new Runnable() {
            @Override
            public void run() {
                mTvScan.setVisibility(View.GONE);
                // Copies the scan size and unit into the selected label and clean unit before any
                // showCleanSize call.
                mTvSelectedSize.setText(getResources().getString(R.string.selected) + mTvJunkSize.getText().toString() + mTvJunkUnit.getText().toString());
                mTvCleanUnit.setText(mTvJunkUnit.getText().toString() + " | " + activity.getResources().getString(R.string.trash));



                ObjectAnimator translationY = ObjectAnimator.ofFloat(mRlData, "translationY", 0, -mRlData.getHeight() * (1 - scaleRatio));

                ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mRlData, "scaleX", 1, scaleRatio);

                ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mRlData, "scaleY", 1, scaleRatio);



                AnimatorSet animatorSet = new AnimatorSet();
                // Both scales and the move run in parallel over 400 ms.
                animatorSet.play(scaleXAnim).with(scaleYAnim).with(translationY);
                animatorSet.setDuration(400);
                animatorSet.start();

            }
        });

    }

    private void animateBottomPanel() {
        mRlBottom1.post(new Runnable() {
            @Override
            public void run() {
                // animateDataCollapse posts its own runnable, so the header collapses a frame
                // later than this panel switch.
                animateDataCollapse();

                mRlBottom1.setVisibility(View.GONE);
                // The panel starts 150 dp below its place, converted to pixels, and slides to its
                // laid-out place over 600 ms.
                Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.ABSOLUTE, DensityUtils.dp2px(activity, 150), Animation.RELATIVE_TO_SELF, 0);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animation.setDuration(600);
                mRlBottom2.setVisibility(View.VISIBLE);
                mRlBottom2.startAnimation(animation);
            }
        });
    }

    private void startCleaningAnimation() {

        // Swaps the results layout for the cleaning layout and turns the status bar and background
        // green.
        mRlJunkFound.setVisibility(View.GONE);
        mRlCleaningRootLayout.setVisibility(View.VISIBLE);


        StatusBarUtils.setColor(this, activity.getResources().getColor(R.color.recur_green));

        mRLBg.setBackgroundColor(getResources().getColor(R.color.recur_green));

        RotateAnimation animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        mIvScanFan.startAnimation(animation);

        RotateAnimation animation2 = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation2.setDuration(1000);
        animation2.setRepeatMode(Animation.RESTART);
        animation2.setRepeatCount(Animation.INFINITE);
        animation2.setInterpolator(new LinearInterpolator());
        mIvProgress.startAnimation(animation2);




        // The logged size is the two strings joined, e.g. "12.5" + "MB".
        EventLogger.getInstance(activity).logEventWithParam("junk_clean_activity","clean_size",junkSize + junkUnit);


    }

    @Override
    public void onBackPressed() {
        showDialog();
    }

    /**
     * The lambdas go through the static dispatch methods, which call the private handlers below.
     */
    public void showDialog() {
        new AlertDialog.Builder(this)
                .setTitle(null)
                .setMessage(R.string.scaning_do_you_want_to_exit)
                .setNegativeButton(R.string.cancel, (dialog, which) -> dispatchExitCancel(this, dialog, which))
                .setPositiveButton(R.string.confirm, (dialog, which) -> dispatchExitConfirm(this, dialog, which))
                .create().show();
    }


    private void onExitCancel(DialogInterface dialog, int which) {
        EventLogger.getInstance(activity).logEvent("JunkClea页面_退出弹框_cancle","JunkClea页面_退出弹框_cancle");
        dialog.dismiss();
    }

    private void onExitConfirm(DialogInterface dialog, int which) {
        EventLogger.getInstance(activity).logEvent("JunkClea页面_退出弹框_confirm","JunkClea页面_退出弹框_confirm");

        // Removes the pending countdown task so the ad and finish screen do not follow the exit.
        mIvScanFan.removeCallbacks(cleanDoneTask);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Static entry points that forward dialog clicks to the given activity's private handlers.
     */
    public static void dispatchExitCancel(JunkCleanActivity junkCleanActivity, DialogInterface dialog, int which) {
        junkCleanActivity.onExitCancel(dialog, which);
    }

    public static void dispatchExitConfirm(JunkCleanActivity junkCleanActivity, DialogInterface dialog, int which) {
        junkCleanActivity.onExitConfirm(dialog, which);
    }

    @Override
    public Context getContext() {
        // The activity serves as the context for the contract's getContext.
        return this;
    }
}
