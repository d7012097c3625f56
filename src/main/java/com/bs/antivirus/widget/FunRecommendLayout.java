package com.bs.antivirus.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.antivirus.R;
import com.bs.antivirus.ui.fullscan.activity.NewFullScanActivity;
import com.bs.antivirus.ui.boost.activity.BoostActivity;
import com.bs.antivirus.ui.clean.activity.JunkCleanActivity;

import app.common.SpUtils;

/**
 * A row of recommendation cards for the app's other features, shown under a scan or at the end
 * of one. A click hands the card's intent and type to the Listener, which opens the screen or
 * acts on the type itself.
 */
public class FunRecommendLayout extends LinearLayout {

    public enum Type {
        BOOST, CLEAN, ANTIVIRUS, BATTERYWHIT, RESIDENTNOTI
    }

    public interface Listener {
        /**
         * intent is null for the battery-whitelist and resident-notification cards.
         */
        void onCheckClickListener(Intent intent, Type type);
    }

    /**
     * One card per feature screen; the current screen's own card is left out. Screens that touch
     * storage set needPermission, so the listener asks for storage permission first.
     */
    private static final Card[] FEATURE_CARDS = {
            new Card(Type.ANTIVIRUS, R.string.full_scan, R.drawable.ic_fun_antivirus, NewFullScanActivity.class, true),
            new Card(Type.BOOST, R.string.memory_boost, R.drawable.ic_fun_boost, BoostActivity.class, false),
            new Card(Type.CLEAN, R.string.junk_clean, R.drawable.ic_fun_clean, JunkCleanActivity.class, true),
    };

    private Listener mListener;

    public FunRecommendLayout(Context context) {
        this(context, null);
    }

    public FunRecommendLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunRecommendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Rebuilds the cards for a screen of the given type: the other features, then battery
     * whitelist while the app is not whitelisted, then resident notification while it is off.
     */
    public void autoCheckType(Activity activity, Type current) {
        removeAllViews();
        for (Card card : FEATURE_CARDS) {
            if (card.type != current) {
                Intent intent = new Intent(activity, card.screen);
                intent.putExtra("needPermission", card.needPermission);
                addCard(card.type, card.title, card.icon, intent);
            }
        }
        if (!isBatteryWhitelisted(activity)) {
            addCard(Type.BATTERYWHIT, R.string.fun_battery_whitelist, R.drawable.ic_fun_battery, null);
        }
        if (!SpUtils.getBoolean("sp_is_residentnotification", false)) {
            addCard(Type.RESIDENTNOTI, R.string.fun_resident_notification, R.drawable.ic_fun_notification, null);
        }
    }

    private void addCard(final Type type, int title, int icon, final Intent intent) {
        View card = LayoutInflater.from(getContext()).inflate(R.layout.item_fun_recommend, this, false);
        ((ImageView) card.findViewById(R.id.iv_fun_icon)).setImageResource(icon);
        ((TextView) card.findViewById(R.id.tv_fun_title)).setText(title);
        card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCheckClickListener(intent, type);
                }
            }
        });
        addView(card);
    }

    /**
     * Before Android 6.0 there are no battery optimizations, so every app counts as whitelisted.
     */
    private static boolean isBatteryWhitelisted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    private static class Card {
        final Type type;
        final int title;
        final int icon;
        final Class<? extends Activity> screen;
        final boolean needPermission;

        Card(Type type, int title, int icon, Class<? extends Activity> screen, boolean needPermission) {
            this.type = type;
            this.title = title;
            this.icon = icon;
            this.screen = screen;
            this.needPermission = needPermission;
        }
    }
}
