package com.teldavan.library.base;

import android.support.v7.widget.Toolbar;

import com.bramevan.library.presenter.Presenter;

/**
 * A presenter activity whose layout carries a toolbar; subclasses find and style it in
 * {@link #initView()} and keep it in BaseActivity's {@code toolbar}.
 */
public abstract class BaseToolbarActivity<P extends Presenter> extends BaseActivity<P> {

    public Toolbar getToolbar() {
        return toolbar;
    }
}
