/*
 * Presenter base that fills a QihuoRequestContext with pack type, app version code, user token and
 * a fixed service value. It keeps that context and starts the request by its request ID. The
 * context is saved to the state bundle under a class-derived key and restored from it.
 */
package com.zentalia.futures.base;

import android.os.Bundle;

import com.teldavan.library.UserHelper;
import com.teldavan.library.base.BaseRequestPresenter2;
import com.bramevan.library.BaseApplication;
import com.bramevan.library.utils.AppUtils;

public class BaseRequestPresenter<view> extends BaseRequestPresenter2<view> {

    private static final String REQUEST_CONTEXT_KEY = BaseRequestPresenter.class.getName() + "#request";
    protected String key;
    protected QihuoRequestContext requestContext = new QihuoRequestContext();

    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        if (savedState != null) {
            // Replaces the freshly built context with the saved one, so request fields survive
            // recreation.
            this.requestContext = (QihuoRequestContext) savedState.getSerializable(REQUEST_CONTEXT_KEY);
        }

    }

    protected void onSave(Bundle state) {
        super.onSave(state);
        state.putSerializable(REQUEST_CONTEXT_KEY, this.requestContext);
    }

    public void request(QihuoRequestContext requestContext) {
        this.requestContext = requestContext;
        requestContext.setPackType("1");
        requestContext.setVersion(String.valueOf(AppUtils.getVersionCode(BaseApplication.getContext())));
        requestContext.setUserToken(UserHelper.getUserToken());
        requestContext.setS("ngw");
        this.start(requestContext.getRequestID());
    }

}
