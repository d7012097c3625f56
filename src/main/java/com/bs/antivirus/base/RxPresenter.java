/*
 * Presenter base that keeps the attached view and collects Rx subscriptions, disposing all of them
 * when the view detaches.
 */
package com.bs.antivirus.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the attached view and the subscriptions that end when it detaches.
 */
public class RxPresenter<V> implements BasePresenter<V> {

    protected V mView;
    protected CompositeDisposable mCompositeDisposable;

    protected void addSubscribe(Disposable subscription) {
        // Created on the first subscription.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(subscription);
    }

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        if (mCompositeDisposable != null) {
            // clear() disposes the current subscriptions but leaves the container usable, so a
            // later attach can add new ones.
            mCompositeDisposable.clear();
        }
    }
}
