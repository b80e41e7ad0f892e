/*
 * Builds presenters by reflection: createForView reads the presenter class from a view's
 * UsePresenter annotation, and create instantiates that class through its no-argument constructor.
 */
package com.bramevan.library.factory;

import android.support.annotation.Nullable;

import com.bramevan.library.presenter.Presenter;

public class ReflectPresenterFactory<P extends Presenter> implements PresenterFactory<P> {

    private Class<P> presenterClass;

    public ReflectPresenterFactory(Class<P> presenterClass){
        this.presenterClass=presenterClass;
    }

    @Nullable
    public static <P extends Presenter> ReflectPresenterFactory<P> createForView(Class<?> viewClass){
        // Gives null when neither the view class nor a superclass carries UsePresenter, since the
        // annotation is inherited.
        Class<?> presenterClass = null;
        UsePresenter annotation = viewClass.getAnnotation(UsePresenter.class);
        presenterClass = annotation == null ? null : annotation.value();
        if (presenterClass == null) {
            return null;
        }
        return new ReflectPresenterFactory(presenterClass);
    }

    @Override
    public P create() {
        // Any instantiation failure, such as no accessible no-argument constructor, is rethrown
        // wrapped in RuntimeException.
        try{
            return presenterClass.newInstance();
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

}
