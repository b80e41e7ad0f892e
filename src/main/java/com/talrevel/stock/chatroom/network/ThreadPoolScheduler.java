package com.talrevel.stock.chatroom.network;

import android.os.Handler;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池调度实现类
 */
public class ThreadPoolScheduler implements UseCaseScheduler {


    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 8 CPUs: core 4, max 17. With 1 CPU: core 2, max 3. The queue is unbounded.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAX_POOL_SIZE = CPU_COUNT*2 + 1;
    public static final int KEEP_ALIVE_SECONDS = 30;

    ThreadPoolExecutor threadPool;

    private final Handler handler;


    public ThreadPoolScheduler(){
        handler = new Handler();//此时的handler使用创建线程的Looper
        // Tasks beyond the core threads wait in an unbounded queue, so execute never rejects them;
        // since the queue never fills, the pool runs at most CORE_POOL_SIZE threads at once.
        threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE,MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>());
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
