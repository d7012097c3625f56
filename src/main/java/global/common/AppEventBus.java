/*
 * App-wide publish/subscribe hub built on a serialized PublishProcessor. A subscriber receives
 * only the events posted after it subscribed, and toFlowable filters them down to one class.
 */
package global.common;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * App-wide events: what is posted reaches everyone who subscribed through toFlowable.
 */
public class AppEventBus {

    private static volatile AppEventBus instance;

    /**
     * toSerialized lets post be called from several threads at once without breaking the
     * processor's rule of sequential calls.
     */
    private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();

    public static AppEventBus getInstance() {
        // Double-checked locking: the volatile field makes sure other threads see a fully built
        // instance.
        if (instance == null) {
            synchronized (AppEventBus.class) {
                if (instance == null) {
                    instance = new AppEventBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Flowable<T> toFlowable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
