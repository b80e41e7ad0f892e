/*
 * Runtime-retained, inherited marker naming the presenter class for a view;
 * ReflectPresenterFactory.createForView reads it by reflection.
 */
package com.bramevan.library.factory;

import com.bramevan.library.presenter.Presenter;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * UsePresenter 使用注解{@link UsePresenter}#value,标记一个视图的{@link Presenter}必须通过注解
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface UsePresenter {
    Class<? extends Presenter> value();
}
