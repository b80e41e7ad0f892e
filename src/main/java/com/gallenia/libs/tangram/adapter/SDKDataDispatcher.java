package com.gallenia.libs.tangram.adapter;

/**
 * Hands the data an SDK call produced (DataSDKCaller.doCalling) back to the page, or reports
 * that the call failed.
 */
public interface SDKDataDispatcher<T> {
    void dispatch(T data);

    void dispatchFailure();
}
