/*
 * Runs use-case work through execute and delivers results to callbacks through postSuccess and
 * postError.
 */
package com.talrevel.stock.chatroom.network;

/**
 * 用例执行调度接口
 */
public interface UseCaseScheduler {


    <V extends UseCase.ResponseValues> void postError(final UseCase.UseCaseCallback<V> useCaseCallback);
    <V extends UseCase.ResponseValues> void postSuccess(final V response, final UseCase.UseCaseCallback<V> useCaseCallback);
    void execute(Runnable runnable);

}
