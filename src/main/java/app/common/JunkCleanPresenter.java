/*
 * Drives the junk-clean screen in two steps. startScan follows a JunkSizeCalculator's scan states:
 * each state before STATE_DONE sends the current path and the running total to the view, and
 * STATE_DONE sends four groups (cache, ad junk, APK, memory) read from the same calculator.
 * cleanJunk removes the chosen items on the io scheduler and sums the bytes removed. The total
 * reaches the view on the main thread, split by splitSize into a number and a unit, and the
 * countdown starts after it. Both subscriptions are registered through addSubscribe.
 */
package app.common;

import android.app.ActivityManager;
import android.content.Context;

import com.bs.antivirus.R;
import com.bs.antivirus.base.RxPresenter;
import com.bs.antivirus.model.bean.clean.CleanGroupItem;
import com.bs.antivirus.model.bean.clean.CleanSubItem;
import com.bs.antivirus.model.bean.clean.DataTree;

import app.util.JunkSizeCalculator;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class JunkCleanPresenter extends RxPresenter<JunkCleanContract.View>
        implements JunkCleanContract.Presenter {

    /**
     * One unit letter per power of 1024; the last, G, also covers anything larger.
     */
    private static final String[] UNITS = {"B", "K", "M", "G"};

    @Inject
    public JunkCleanPresenter() {
    }

    @Override
    public void startScan(Context context) {
        // The lambdas capture this instance, so the groups are read from the calculator whose scan
        // reported done.
        final JunkSizeCalculator calculator = new JunkSizeCalculator(context);
        // mainThread only moves delivery; the scan itself keeps the thread it emits on.
        addSubscribe(calculator.scan()
                .compose(RxSchedulers.<Integer>mainThread())
                .subscribe(state -> {
                    // The done state shows only the result, with no last path or size update.
                    if (state == JunkSizeCalculator.STATE_DONE) {
                        mView.showScanResult(groups(context, calculator));
                        return;
                    }
                    mView.showScanProgress(calculator.currentPath());
                    // For example, a total of 5242880 bytes shows "5.00" and "M".
                    String[] size = splitSize(calculator.totalSize());
                    mView.showJunkSize(size[0]);
                    mView.showJunkUnit(size[1]);
                }, Throwable::printStackTrace));
    }

    private static List<DataTree<CleanGroupItem, CleanSubItem>> groups(Context context, JunkSizeCalculator calculator) {
        List<DataTree<CleanGroupItem, CleanSubItem>> data = new ArrayList<>();
        // The order of the adds is the order the view receives the groups.
        data.add(group(context.getString(R.string.junk_cache_files), CleanGroupItem.TYPE_CACHE,
                calculator.cacheSize(), calculator.cacheItems()));
        data.add(group(context.getString(R.string.junk_ad_junk), CleanGroupItem.TYPE_AD_JUNK,
                calculator.adJunkSize(), calculator.adJunkItems()));
        data.add(group(context.getString(R.string.junk_apk_files), CleanGroupItem.TYPE_APK,
                calculator.apkSize(), calculator.apkItems()));
        data.add(group(context.getString(R.string.junk_memory), CleanGroupItem.TYPE_MEMORY,
                calculator.memorySize(), calculator.memoryItems()));
        return data;
    }

    private static DataTree<CleanGroupItem, CleanSubItem> group(String title, int type, long size, List<CleanSubItem> items) {
        return new DataTree<>(new CleanGroupItem(title, type, size), items);
    }

    /**
     * Deletes the files of every group and stops the running apps, then shows the cleaned size
     * and starts the countdown. A null list cleans nothing.
     */
    @Override
    public void cleanJunk(final List<DataTree<CleanGroupItem, CleanSubItem>> junkItems) {
        // Read on the calling thread, before the work moves to io, because clean needs a Context.
        final Context context = mView.getContext();
        addSubscribe(Flowable.create((FlowableEmitter<Long> emitter) -> {
            // Emits one total and then completes; applySchedulers below moves this work to the io
            // scheduler.
            emitter.onNext(clean(context, junkItems));
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER)
                .compose(RxSchedulers.<Long>applySchedulers())
                .subscribe(cleaned -> {
                    String[] size = splitSize(cleaned);
                    mView.showCleanSize(size[0], size[1]);
                    mView.startCleanCountdown();
                }, Throwable::printStackTrace));
    }

    private static long clean(Context context, List<DataTree<CleanGroupItem, CleanSubItem>> junkItems) {
        long cleaned = 0;
        if (junkItems == null) {
            return cleaned;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (DataTree<CleanGroupItem, CleanSubItem> tree : junkItems) {
            for (CleanSubItem item : tree.getSubItems()) {
                // For memory items the path holds a package name, and its size counts as cleaned
                // without checking whether the process stopped.
                if (tree.getGroupItem().getType() == CleanGroupItem.TYPE_MEMORY) {
                    am.killBackgroundProcesses(item.getPath());
                    cleaned += item.getSize();
                } else if (JunkSizeCalculator.delete(new File(item.getPath()))) {
                    cleaned += item.getSize();
                }
            }
        }
        return cleaned;
    }

    /** A byte count as a number with two decimals and a unit letter: 1536 gives "1.50" and "K". */
    public static String[] splitSize(long size) {
        double value = size;
        int unit = 0;
        // Division stops at G: 2 TB (2 × 1024⁴ bytes) gives "2048.00" and "G".
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new String[]{String.format(Locale.US, "%.2f", value), UNITS[unit]};
    }
}
