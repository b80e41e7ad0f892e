package com.talrevel.base.network.call;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets service methods return NetworkCall&lt;T&gt;: the call's callbacks arrive on the main thread.
 * Other return types are left to the next factory.
 */
public class DefaultCallAdapterFactory extends CallAdapter.Factory {
    private final Executor callbackExecutor = new MainThreadExecutor();

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != NetworkCall.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("NetworkCall must be declared as NetworkCall<Foo>");
        }
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, NetworkCall<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public NetworkCall<?> adapt(Call<Object> call) {
                return new MainThreadCall<>(call, responseType, callbackExecutor);
            }
        };
    }

    private static final class MainThreadCall<T> implements NetworkCall<T> {
        private final Call<T> delegate;
        private final Type responseType;
        private final Executor executor;

        MainThreadCall(Call<T> delegate, Type responseType, Executor executor) {
            this.delegate = delegate;
            this.responseType = responseType;
            this.executor = executor;
        }

        @Override
        public Response<T> execute() throws IOException {
            return delegate.execute();
        }

        @Override
        public void enqueue(final ResultCallback<T> callback) {
            delegate.enqueue(new Callback<T>() {
                @Override
                public void onResponse(final Call<T> call, final Response<T> response) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(call, response);
                        }
                    });
                }

                @Override
                public void onFailure(final Call<T> call, final Throwable t) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(call, t);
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

        @SuppressWarnings("CloneDoesntCallSuperClone")
        @Override
        public NetworkCall<T> clone() {
            return new MainThreadCall<>(delegate.clone(), responseType, executor);
        }

        @Override
        public Type responseType() {
            return responseType;
        }
    }
}
