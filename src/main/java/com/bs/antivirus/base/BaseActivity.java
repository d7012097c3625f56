package com.bs.antivirus.base;

import com.bs.antivirus.app.MyApplication;
import com.bs.antivirus.di.component.ActivityComponent;

import javax.inject.Inject;

/**
 * A screen with an injected presenter: initView2 injects it, then the screen is attached as its view.
 */
public abstract class BaseActivity<T extends BasePresenter> extends SimpleActivity {

    @Inject
    protected T presenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onViewCreated() {
        initView2();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    /**
     * Injection hook: screens call createComponent().inject(this) here.
     */
    public void initView2() {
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
