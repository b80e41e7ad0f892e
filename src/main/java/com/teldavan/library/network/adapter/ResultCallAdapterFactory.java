package com.teldavan.library.network.adapter;

import android.os.Handler;
import android.os.Looper;

import com.teldavan.library.network.call.ApiCall;
import com.teldavan.library.network.callback.ApiCallback;
import com.teldavan.library.network.exception.ApiException;
import com.teldavan.library.network.exception.ServerException;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets service methods return ApiCall&lt;T&gt;; other return types are left to the next factory.
 */
public class ResultCallAdapterFactory extends CallAdapter.Factory {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != ApiCall.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("ApiCall must be declared as ApiCall<Foo>");
        }
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, ApiCall<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public ApiCall<?> adapt(Call<Object> call) {
                return new MainThreadApiCall<>(call);
            }
        };
    }

    private static final class MainThreadApiCall<T> implements ApiCall<T> {
        private final Call<T> delegate;

        MainThreadApiCall(Call<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void enqueue(final ApiCallback<T> callback) {
            delegate.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, final Response<T> response) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            T body = response.body();
                            if (response.isSuccessful() && body != null) {
                                callback.onResult(body);
                            } else {
                                callback.onFailure(ApiException.handleException(
                                        new ServerException(response.code(), response.message())));
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Call<T> call, final Throwable t) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(ApiException.handleException(t));
                        }
                    });
                }
            });
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public Request request() {
            return delegate.request();
        }
    }
}
