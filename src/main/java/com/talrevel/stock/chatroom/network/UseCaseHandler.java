/*
 * Runs use cases off the calling thread and routes their results back through a UseCaseScheduler.
 * execute stores the request values and a wrapped callback on the use case, then hands
 * invokeExecute to the scheduler. When the use case reports success or error, the wrapper forwards
 * through the handler to the scheduler's postSuccess or postError, which deliver to the caller's
 * callback.
 */
package com.talrevel.stock.chatroom.network;

/**
 * 用例执行类
 */
public class UseCaseHandler {
    /**
     * Created on the first getInstance call with a ThreadPoolScheduler; the public constructor
     * allows other schedulers.
     */
    private static UseCaseHandler instance;
    private final UseCaseScheduler scheduler;

    public UseCaseHandler(UseCaseScheduler scheduler){
        this.scheduler = scheduler;
    }

    public static UseCaseHandler getInstance() {
        if(instance == null){
            instance = new UseCaseHandler(new ThreadPoolScheduler());
        }
        return instance;
    }

    private <V extends UseCase.ResponseValues> void notifyError(final UseCase.UseCaseCallback<V> useCaseCallback){
        scheduler.postError(useCaseCallback);
    }

    /**
     * 执行用例任务
     */
    public <T extends UseCase.RequestValues, R extends UseCase.ResponseValues> void execute(
            final UseCase<T,R> useCase,T values, UseCase.UseCaseCallback<R> callback)
    {
        // Values and callback are stored on the use case instance itself. A second execute on the
        // same instance before the first task runs replaces both for that task too.
        useCase.setRequestValues(values);
        useCase.setCallback(new UseCaseCallbackWrapper<R>(callback, this));
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the scheduler's thread. invokeExecute passes the stored request values
                // to executeUseCase.
                useCase.invokeExecute();
            }
        });
    }

    /**
     * 通知结果
     */
    public <V extends UseCase.ResponseValues> void notifySuccess(final V response, final UseCase.UseCaseCallback<V> useCaseCallback) {
        scheduler.postSuccess(response, useCaseCallback);
    }

    /**
     * 包装用例结果监听器
     * @param <V>
     */
    private static final class UseCaseCallbackWrapper<V extends UseCase.ResponseValues> implements UseCase.UseCaseCallback<V> {

        private final UseCase.UseCaseCallback<V> callback;
        private final UseCaseHandler handler;

        public UseCaseCallbackWrapper(UseCase.UseCaseCallback<V> callback, UseCaseHandler handler){
            this.callback = callback;
            this.handler = handler;
        }



        @Override
        public void onSuccess(V response) {
            // A null caller callback silently drops the result.
            if(callback == null) return;
            handler.notifySuccess(response,callback);
        }

        @Override
        public void onError() {
            if(callback == null) return;
            handler.notifyError(callback);
        }
    }

}
