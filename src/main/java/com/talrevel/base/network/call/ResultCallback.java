/*
 * Retrofit callback base that routes every outcome into one of two hooks: onSuccess with a
 * non-null body, or onError with an ApiException built by ApiException.handleException. Transport
 * failures, non-2xx codes, empty or 204 responses, and exceptions thrown inside onSuccess itself
 * all reach onError.
 */
package com.talrevel.base.network.call;

import com.talrevel.base.network.exception.ApiException;
import com.talrevel.base.network.exception.ServerException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResultCallback<T> implements Callback<T> {

    public abstract void onSuccess(T response);

    public abstract void onError(ApiException e);

    /**
     * Set only through the boolean constructor and read back through getCacheEnabled.
     */
    private boolean cacheEnabled = false;

    public ResultCallback() {
        this.cacheEnabled = false;
    }

    public boolean getCacheEnabled() {
        return cacheEnabled;
    }

    public ResultCallback(boolean isGetCache) {
        this.cacheEnabled = isGetCache;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(ApiException.handleException(t));
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            if (response.isSuccessful()) {
                // A 2xx with a null body or status 204 counts as an error carrying the HTTP code
                // and message.
                if(response.body() != null && response.code() != 204){
                    onSuccess(response.body());
                }else{
                    onError(ApiException.handleException(new ServerException(response.code(), response.message())));
                }
            } else {
                onError(ApiException.handleException(new ServerException(response.code(), response.message())));
            }
        } catch (Exception e) {
            onError(ApiException.handleException(e));
        }
    }
}
