/*
 * Routes each JsonEntity response to onSuccess when isOk() holds and to onApiError otherwise; both
 * default to doing nothing, so subclasses override only the side they need.
 */
package com.hz.hkus.network.observer;

import com.hz.hkus.entity.JsonEntity;
import com.teldavan.library.network.callback.ApiObserver;
import com.teldavan.library.network.exception.ApiException;
import com.teldavan.library.network.exception.ServerException;

public abstract class JsonEntityObserver<T extends JsonEntity<?>> extends ApiObserver<T> {

    @Override
    public void onNext(T t) {
        // An exception thrown inside onSuccess is also caught here and reported through
        // onApiError.
        try {
            if (t.isOk()) {
                onSuccess(t);
            } else {
                // parseInt throws for a null or non-numeric code, and the catch below then reports
                // that parse failure instead of the server message.
                ServerException serverException = new ServerException(Integer.parseInt(t.getCode()), t.getMessage());
                ApiException apiException = ApiException.handleException(serverException);
                onApiError(apiException);
            }
        } catch (Exception e) {
            onApiError(ApiException.handleException(e));
        }
    }

    @Override
    public void onApiError(ApiException e) {

    }

    @Override
    public void onSuccess(T t) {

    }
}
