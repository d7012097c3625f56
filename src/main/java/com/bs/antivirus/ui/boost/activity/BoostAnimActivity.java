/*
 * Runs the memory-boost screen. On creation it reads a process list and a clean-memory flag from
 * the launching intent, asks the system to kill each checked process on a pool thread, and hands
 * package names to the icon slide view for its animation. initView picks the progress number to
 * show from the time since the last boost, which is kept in the isUsedBoostTime preference. It
 * then writes the current time back and sets up the feature-recommendation layout and, on API 25
 * and later, an ad bottom sheet. Recommendation clicks may ask for storage permission before
 * starting the chosen screen and finishing this one.
 */
package com.bs.antivirus.ui.boost.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bs.antivirus.R;
import com.bs.antivirus.ads.AdNativeControl;
import com.bs.antivirus.base.SimpleActivity;
import com.bs.antivirus.model.bean.boost.ProcessInfo;
import com.bs.antivirus.service.DisplayNoticeService;
import com.bs.antivirus.ui.main.activity.MainActivity;
import com.bs.antivirus.util.AppsManager;
import com.bs.antivirus.widget.CheckView;
import com.bs.antivirus.widget.FunRecommendLayout;
import com.bs.antivirus.widget.boost.IconSlideView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import app.common.EventLogger;
import app.common.FormatUtils;
import app.common.MemoryUtils;
import app.common.SpUtils;
import app.common.ServiceUtils;
import app.common.StatusBarUtils;
import app.common.ThreadPoolHelper;
import app.common.ToastUtils;
import app.common.ToolbarUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BoostAnimActivity extends SimpleActivity implements FunRecommendLayout.Listener {

    @BindView(R.id.view_confettiview)
    IconSlideView viewConfettiview;
    @BindView(R.id.ll_aba)
    LinearLayout llAba;
    @BindView(R.id.iv_abais_socket)
    public ImageView ivAbaisSocket;
    @BindView(R.id.rl_abais_icon_socket)
    public CoordinatorLayout rlAbaisIconSocket;
    @BindView(R.id.tv_abacpprogress)
    public TextView tvAbacpprogress;
    @BindView(R.id.tv_abacp_boosttext)
    public TextView tvAbacpBoosttext;
    @BindView(R.id.rl_abacp_anim_cir_progress)
    public RelativeLayout rlAbacpAnimCirProgress;
    @BindView(R.id.rl_abacp_cir_progress_top)
    public RelativeLayout rlAbacpCirProgressTop;
    @BindView(R.id.view_abacp_check)
    public CheckView viewAbacpCheck;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar2)
    Toolbar toolbar2;
    @BindView(R.id.tv_abacpprogress2)
    public TextView tvAbacpprogress2;
    @BindView(R.id.iv_abafa_final_top_best)
    public ImageView ivAbafaFinalTopBest;
    @BindView(R.id.tv_abacp_boosttext2)
    public TextView tvAbacpBoosttext2;
    @BindView(R.id.tv_anafa_avaliable_memory)
    public TextView tvAnafaAvaliableMemory;
    @BindView(R.id.rl_abafa)
    public LinearLayout rlAbafa;
    @BindView(R.id.bt_ab_igoreist)
    public ImageView btAbIgoreist;
    @BindView(R.id.tv_abais_boosttext)
    public TextView tvAbaisBoosttext;
    @BindView(R.id.iv_abafa_final_top_best2)
    ImageView ivAbafaFinalTopBest2;
    @BindView(R.id.ll_abafa_final_top_progress)
    LinearLayout llAbafaFinalTopProgress;
    @BindView(R.id.ll_abafa_final_top_progress2)
    LinearLayout llAbafaFinalTopProgress2;
    @BindView(R.id.fl_recommend)
    FunRecommendLayout mFlRecommend;
    @BindView(R.id.fl_ad_native)
    public FrameLayout mFLAdNative;
    @BindView(R.id.bootomsheet)
    FrameLayout bottom_sheet;
    /**
     * Parcelable list from the boost_data extra; null when the extra is absent, in which case
     * killCheckedProcesses does nothing.
     */
    private ArrayList<ProcessInfo> processInfos;
    /**
     * Package names passed to the icon view; created fresh by each loadProcessIcons call.
     */
    private ArrayList<String> packNames;
    /**
     * Set only by showMemoryResult, together with totalMemory and usedMemory.
     */
    private long availableMemory;
    private long totalMemory;
    private long usedMemory;
    /**
     * From the boost_cleanMemoryData extra, defaulting to true when absent; when true, initView
     * always takes the high progress range.
     */
    private boolean cleanMemory;

    @Override
    public int getLayoutId() {
        return R.layout.activity_boost_anim;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // onNewIntent is called directly so processInfos and cleanMemory are filled before
        // initView and loadProcessIcons read them; calling it later would leave cleanMemory false
        // and the list null for those two calls.
        onNewIntent(getIntent());
        initView();
        loadProcessIcons();

        EventLogger.getInstance(this.activity).logEvent( "Boost加速页面_显示",  "Boost加速页面_显示");
    }

    /**
     * packNames must exist before killCheckedProcesses appends to it. On API 25 and later the
     * collected names are thrown away and replaced by the keys of the user-app map, and true is
     * passed instead of cleanMemory. Below that level only the checked packages are shown, and the
     * flag is forwarded unchanged.
     */
    private void loadProcessIcons() {
        packNames = new ArrayList<>();
        killCheckedProcesses();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            packNames.clear();
            packNames.addAll(AppsManager.getInstance().getUserApps().keySet());
            viewConfettiview.setDrawableListIcon(packNames, this, true);
        } else {
            viewConfettiview.setDrawableListIcon(packNames, this, cleanMemory);
        }
    }

    private void initView() {
        StatusBarUtils.setColor(this, this.getResources().getColor(R.color.recur_blue));
        ToolbarUtils.initToolbar(this.getResources().getString(R.string.memory_boost), toolbar, this);
        ToolbarUtils.initToolbar(this.getResources().getString(R.string.memory_boost), toolbar2, this);

        int progress;
        Random random = new Random();
        // The time since the stored last boost decides the number shown. Under 10 minutes with
        // cleanMemory false gives 0 and the "best" images. From 10 minutes to 2 hours gives
        // nextInt(6)+6, so 6 to 11. Otherwise, or whenever cleanMemory is true, it gives
        // nextInt(16)+82, so 82 to 97. A missing key reads as 0, so the first run's elapsed time
        // is huge and it lands in the 82 to 97 branch; Math.abs makes a stored time in the future
        // count as recent.
        if ((Math.abs(System.currentTimeMillis()
                - SpUtils.getLong(this, "isUsedBoostTime", 0L)) < 2 * 60 * 60 * 1000)
                && !cleanMemory) {
            if (Math.abs(System.currentTimeMillis()
                    - SpUtils.getLong(this, "isUsedBoostTime", 0L)) < 10 * 60 * 1000) {
                ivAbafaFinalTopBest.setVisibility(View.VISIBLE);

                ivAbafaFinalTopBest2.setVisibility(View.VISIBLE);
                llAbafaFinalTopProgress.setVisibility(View.GONE);
                llAbafaFinalTopProgress2.setVisibility(View.GONE);
                tvAbacpBoosttext.setText(this.getResources().getString(R.string.every_looks_good));
                tvAbacpBoosttext2.setText(this.getResources().getString(R.string.every_looks_good));
                progress = 0;
            } else {
                progress = random.nextInt(6) + 6;
                ivAbafaFinalTopBest.setVisibility(View.GONE);

                ivAbafaFinalTopBest2.setVisibility(View.GONE);
                llAbafaFinalTopProgress.setVisibility(View.VISIBLE);
                llAbafaFinalTopProgress2.setVisibility(View.VISIBLE);
                tvAbacpBoosttext.setText(this.getResources().getString(R.string.speed_boost));
                tvAbacpBoosttext2.setText(this.getResources().getString(R.string.speed_boost));
            }
        } else {
            progress = random.nextInt(16) + 82;
            ivAbafaFinalTopBest.setVisibility(View.GONE);
            ivAbafaFinalTopBest2.setVisibility(View.GONE);
            llAbafaFinalTopProgress.setVisibility(View.VISIBLE);
            llAbafaFinalTopProgress2.setVisibility(View.VISIBLE);
            tvAbacpBoosttext.setText(this.getResources().getString(R.string.speed_boost));
            tvAbacpBoosttext2.setText(this.getResources().getString(R.string.speed_boost));
        }

        // Written after the check so the next visit measures from this one; every visit resets the
        // window, including one that showed 0.
        SpUtils.putLong(this, "isUsedBoostTime", System.currentTimeMillis());
        tvAbacpprogress.setText(progress + "");
        tvAbacpprogress2.setText(progress + "");

        mFlRecommend.setVisibility(View.VISIBLE);
        // Clicks in the recommendation layout come back through onCheckClickListener below.
        mFlRecommend.setListener(this);
        mFlRecommend.autoCheckType(this, FunRecommendLayout.Type.BOOST);

        setupBottomSheet();
    }

    /**
     * Below API 25 the sheet stays as laid out, with no ad and no callback. Otherwise an ad is
     * shown in it, and each new sheet state value is logged; sliding is ignored.
     */
    private void setupBottomSheet() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
        {
            AdNativeControl.BoostScanIngNative.showAd(bottom_sheet, null);
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottom_sheet);
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    EventLogger.getInstance(activity).logEventValue( "Boost加速页面_BottomStateChange",  newState);
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        }
    }

    /**
     * Both extras are read from getIntent() rather than from the argument. A missing list gives
     * null and a missing flag gives true.
     */
    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        processInfos = this.getIntent().getParcelableArrayListExtra("boost_data");
        cleanMemory = this.getIntent().getBooleanExtra("boost_cleanMemoryData", true);
    }

    /**
     * Requires packNames to be non-null. Each checked entry's packName is added at once, while the
     * kill itself is queued on the shared pool, so this method returns before any process is
     * killed. A failing killBackgroundProcesses is logged as an event and not rethrown. The kill
     * is skipped when getPackName() returns null, but the entry is still added to packNames.
     */
    public void killCheckedProcesses() {
        if (processInfos != null) {
            for (final ProcessInfo info : processInfos) {
                if (info.isChecked()) {
                    packNames.add(info.packName);
                    ThreadPoolHelper.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            ActivityManager am = (ActivityManager) BoostAnimActivity.this.getSystemService(Context.ACTIVITY_SERVICE);
                            if (am != null && info != null && info.getPackName() != null) {
                                try {
                                    am.killBackgroundProcesses(info.getPackName());
                                } catch (Exception e) {
                                    EventLogger.track("BoostAnimationActivityKillException");
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens the ignore-list screen; this activity stays on the back stack under it.
     */
    @OnClick(R.id.bt_ab_igoreist)
    public void onViewClicked() {
        EventLogger.track("boost_finish_goto_igoreist");
        startActivity(new Intent(activity, AddIgnoreListActivity.class));
    }

    /**
     * Used memory is |total - available|, so it never shows negative even if available is reported
     * above total. Each formatted size has its spaces removed, and the two are joined as
     * used/total into the available_memory_s string.
     */
    public void showMemoryResult() {
        availableMemory = MemoryUtils.getAvailableMemory(this);
        totalMemory = MemoryUtils.getTotalMemory(this);
        usedMemory = Math.abs(totalMemory - availableMemory);
        String useInfo = FormatUtils.formatSize(usedMemory).replace(" ", "")
                + "/" + FormatUtils.formatSize(totalMemory).replace(" ", "");
        tvAnafaAvaliableMemory.setText(String.format(this.getResources().getString(
                R.string.available_memory_s), useInfo));
        EventLogger.track("boost_finish");
    }

    /**
     * While the result panel rlAbafa is not visible, leaving needs confirmation in showDialog;
     * once it is visible, back closes the screen at once.
     */
    @Override
    public void onBackPressed() {
        if (rlAbafa.getVisibility() != View.VISIBLE) {
            showDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Asks the shared pool helper to cancel work, passing null; which tasks that covers is
        // decided by ThreadPoolHelper.
        ThreadPoolHelper.getInstance().cancel(null);
    }

    /**
     * Cancel logs an event and only dismisses; confirm logs an event and finishes the activity.
     */
    public void showDialog() {
        new AlertDialog.Builder(this)
                .setTitle(null)
                .setMessage(R.string.scaning_do_you_want_to_exit)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        
                        EventLogger.getInstance(activity).logEvent("Boost加速页面_退出弹框_cancel","cancel点击");
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        
                        EventLogger.getInstance(activity).logEvent("Boost加速页面_退出弹框_confirm","confirm点击");
                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * The type-specific action runs first: BATTERYWHIT requests the battery whitelist, and
     * RESIDENTNOTI turns on the resident-notification preference, starts its service and shows a
     * toast. Then, independently, a non-null intent is started and this activity finished. Both
     * can happen on one click.
     */
    @Override
    public void onCheckClickListener(final Intent intent, FunRecommendLayout.Type type) {
        if (type != null) {
        	if (type == FunRecommendLayout.Type.BATTERYWHIT) {
                MainActivity.requestBatteryWhitelist(BoostAnimActivity.this);
            }
            if (type == FunRecommendLayout.Type.RESIDENTNOTI) {
                SpUtils.putBoolean("sp_is_residentnotification", true);
                ServiceUtils.startService(this, new Intent(this, DisplayNoticeService.class));
                ToastUtils.show(this, getResources().getString(R.string.open_success), Toast.LENGTH_SHORT);
            }
        }
        if (intent != null) {
            // An absent needPermission extra counts as true. Storage read and write must then be
            // granted before the intent starts; on denial a toast is shown and the screen stays
            // open.
            if (intent.getBooleanExtra("needPermission", true)) {
                AndPermission.with(this)
                        .runtime()
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                startActivity(intent);
                                BoostAnimActivity.this.finish();
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Toast.makeText(BoostAnimActivity.this, R.string.need_rand, Toast.LENGTH_SHORT).show();
                            }
                        }).start();
            } else {
                startActivity(intent);
                BoostAnimActivity.this.finish();
            }
        }

    }
}
