/*
 * Turns each INetworkHelper request-state callback (start, success, failure, decode failure,
 * finish) into an abstract hook. Each hook receives the view passed at construction, so a subclass
 * can change that view's look for each state without keeping its own reference.
 */
package com.gallenia.libs.helper;

import android.view.View;

import com.gallenia.libs.network.INetworkHelper;

/**
 * <pre>
 *     desc   : 联网显示的辅助控制类。抽象辅助类，包装 HTTP 请求过程中的诸多状态（加载中、加载成功、加载失败等）
 * </pre>
 */
public abstract class AbstractNetworkHelper implements INetworkHelper {

    /**
     * Set only by the constructor and passed to every hook unchanged; it may be null if null was
     * given.
     */
    protected View mView = null;

    public AbstractNetworkHelper(View view) {
        mView = view;
    }

    @Override
    public void decodeFailure() {
        onDecodeFailure(mView);
    }

    public View getView() {
        return mView;
    }

    @Override
    public void requestFailure() {
        onRequestFailure(mView);
    }

    @Override
    public void requestFinish() {
        onRequestFinish(mView);
    }

    @Override
    public void requestStart() {
        onRequestStart(mView);
    }

    @Override
    public void requestSuccess() {
        onRequestSuccess(mView);
    }

    public abstract void onDecodeFailure(View mView);

    public abstract void onRequestFailure(View mView);

    public abstract void onRequestFinish(View mView);

    public abstract void onRequestStart(View mView);

    public abstract void onRequestSuccess(View mView);
}
