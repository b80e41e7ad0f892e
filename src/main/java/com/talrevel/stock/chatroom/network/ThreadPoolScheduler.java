package com.talrevel.stock.chatroom.network;

import android.os.Handler;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池调度实现类
 */
public class ThreadPoolScheduler implements UseCaseScheduler {


    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 8 CPUs: core 4, max 17, queue 4. With 1 CPU: core 2, max 3, queue 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAX_POOL_SIZE = CPU_COUNT*2 + 1;
    public static final int KEEP_ALIVE_SECONDS = 30;

    ThreadPoolExecutor threadPool;

    private final Handler handler;


    public ThreadPoolScheduler(){
        handler = new Handler();//此时的handler使用创建线程的Looper
        // Tasks beyond the core threads wait in a queue of CORE_POOL_SIZE slots. Once it is full,
        // extra threads start up to MAX_POOL_SIZE and exit after 30 s idle. With 8 CPUs, 21 tasks
        // can be in flight; the 22nd makes execute throw RejectedExecutionException.
        threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE,MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,new ArrayBlockingQueue<Runnable>(CORE_POOL_SIZE));
    }

    @Override
    public <V extends UseCase.ResponseValues> void postError(final UseCase.UseCaseCallback<V> useCaseCallback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                useCaseCallback.onError();
            }
        });
    }

    @Override
    public <V extends UseCase.ResponseValues> void postSuccess(final V response, final UseCase.UseCaseCallback<V> useCaseCallback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                useCaseCallback.onSuccess(response);
            }
        });
    }

    @Override
    public void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }

}
