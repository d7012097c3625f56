package com.bs.antivirus.base;

import com.bs.antivirus.app.MyApplication;
import com.bs.antivirus.di.component.ActivityComponent;

import javax.inject.Inject;

/**
 * A screen with an injected presenter: initInject injects it, then the screen is attached as its view.
 */
public abstract class BaseActivity<T extends BasePresenter> extends SimpleActivity {

    @Inject
    protected T presenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onViewCreated() {
        initInject();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    /**
     * Injection hook: screens call createComponent().inject(this) here.
     */
    public void initInject() {
    }

    protected ActivityComponent createComponent() {
        return MyApplication.getComponent().activityComponent();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
