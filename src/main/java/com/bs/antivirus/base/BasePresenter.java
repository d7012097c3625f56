/*
 * Contract for a presenter: attachView binds its view, detachView releases it.
 */
package com.bs.antivirus.base;

public interface BasePresenter<V> {

    void attachView(V view);

    void detachView();
}
