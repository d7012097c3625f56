package com.bs.antivirus.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bs.antivirus.app.MyApplication;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen: sets the layout, binds its views and then hands over to initData.
 */
public abstract class SimpleActivity extends AppCompatActivity {

    protected Activity activity;
    private Unbinder mUnBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(getLayoutId());
        mUnBinder = ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        onViewCreated();
        initData(savedInstanceState);
    }

    /**
     * Runs after the views are bound and before initData.
     */
    protected void onViewCreated() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
        mUnBinder.unbind();
    }

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);
}
