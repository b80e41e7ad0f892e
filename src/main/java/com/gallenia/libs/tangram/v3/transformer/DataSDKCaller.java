/*
 * Abstract hooks for an SDK data source: beforeCalling takes a request id, doCalling receives a
 * typed dispatcher, and doTransformer turns a T into a FormattedResult.
 */
package com.gallenia.libs.tangram.v3.transformer;

import com.gallenia.libs.tangram.adapter.SDKDataDispatcher;

public abstract class DataSDKCaller<T>{
    public abstract void beforeCalling(String requestId);

    public abstract void doCalling(final SDKDataDispatcher<T> dispatcher);

    public abstract FormattedResult doTransformer(T data);

}
