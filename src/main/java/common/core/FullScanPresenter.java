/*
 * Gives the full-scan screen its file count. prepareScan wraps FileScanner.countFiles in a
 * Flowable, passes it through the app's scheduler transformer and sends the count to the view. The
 * subscription goes to the presenter base through addSubscribe.
 */
package common.core;

import com.bs.antivirus.base.RxPresenter;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import app.common.RxSchedulers;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

public class FullScanPresenter extends RxPresenter<FullScanContract.View> implements FullScanContract.Presenter {

    @Inject
    public FullScanPresenter() {
    }

    /**
     * Counts the files off the main thread and hands the count to the view on it.
     */
    @Override
    public void prepareScan() {
        addSubscribe(Flowable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // This is one blocking walk of the whole storage tree, so it takes longer the more
                // files there are.
                return FileScanner.countFiles();
            }
        }).compose(RxSchedulers.<Integer>applySchedulers()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer count) throws Exception {
                // If the view has been detached while counting ran, the count is dropped.
                if (mView != null) {
                    mView.onFileCountLoaded(count);
                }
            }
        }));
    }
}
