package app.common;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Transformers for {@code Flowable.compose}: work on the io scheduler, results on the main thread.
 */
public class RxSchedulers {

    public static <T> FlowableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> FlowableTransformer<T, T> iconSchedulers() {
        return applySchedulers();
    }

    public static <T> FlowableTransformer<T, T> appListSchedulers() {
        return applySchedulers();
    }

    /** Only delivers on the main thread; the source keeps its own thread. */
    public static <T> FlowableTransformer<T, T> mainThread() {
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread());
    }
}
