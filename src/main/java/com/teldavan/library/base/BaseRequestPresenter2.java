package com.teldavan.library.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.bramevan.library.factory.Factory;
import com.bramevan.library.network.exception.HttpExceptionHandle;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.bramevan.library.presenter.Presenter;
import com.teldavan.library.network.RequestContext;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

/**
 * A presenter whose requests are registered once by id and started (again) with {@link #start}.
 * Results go to the view's callbacks while a view is attached; what arrives while no view is
 * attached is handed over when the next view is taken. A "first" request delivers only its first
 * result; a "latest cache" request delivers each result and hands the last one to a new view.
 */
public class BaseRequestPresenter2<View> extends Presenter<View> {

    private static final String STARTED_KEY = BaseRequestPresenter2.class.getName() + "#started";

    private final SparseArray<Request<?>> requests = new SparseArray<>();
    private final SparseArray<Disposable> running = new SparseArray<>();
    private final List<Runnable> pending = new ArrayList<>();

    private final class Request<T> {
        final Factory<Observable<T>> factory;
        final BiConsumer<View, T> onNext;
        final BiConsumer<View, ResponeThrowable> onError;
        final boolean firstOnly;
        T latest;
        boolean hasLatest;
        boolean queued;

        Request(Factory<Observable<T>> factory, BiConsumer<View, T> onNext,
                BiConsumer<View, ResponeThrowable> onError, boolean firstOnly) {
            this.factory = factory;
            this.onNext = onNext;
            this.onError = onError;
            this.firstOnly = firstOnly;
        }

        Disposable subscribe() {
            Observable<T> source = factory.apply();
            if (firstOnly) {
                source = source.take(1);
            }
            return source.subscribe(item -> {
                latest = item;
                hasLatest = true;
                queued = getView() == null;
                deliver(() -> onNext.accept(getView(), item));
            }, error -> {
                final ResponeThrowable failure = error instanceof ResponeThrowable
                        ? (ResponeThrowable) error : HttpExceptionHandle.handleException(error);
                if (onError != null) {
                    deliver(() -> onError.accept(getView(), failure));
                }
            });
        }

        void redeliver() {
            if (!firstOnly && hasLatest && getView() != null) {
                try {
                    onNext.accept(getView(), latest);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    private interface Delivery {
        void run() throws Exception;
    }

    private void deliver(Delivery delivery) {
        Runnable runnable = () -> {
            try {
                delivery.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
        if (getView() != null) {
            runnable.run();
        } else {
            pending.add(runnable);
        }
    }

    public <T> void restartableFirst(int id, Factory<Observable<T>> factory, BiConsumer<View, T> onNext,
                                     @Nullable BiConsumer<View, ResponeThrowable> onError) {
        requests.put(id, new Request<>(factory, onNext, onError, true));
    }

    public <T> void restartableFirst(int id, Factory<Observable<T>> factory, BiConsumer<View, T> onNext) {
        restartableFirst(id, factory, onNext, null);
    }

    public <T> void restartableLatestCache(int id, Factory<Observable<T>> factory, BiConsumer<View, T> onNext,
                                           @Nullable BiConsumer<View, ResponeThrowable> onError) {
        requests.put(id, new Request<>(factory, onNext, onError, false));
    }

    public <T> void restartableLatestCache(int id, Factory<Observable<T>> factory, BiConsumer<View, T> onNext) {
        restartableLatestCache(id, factory, onNext, null);
    }

    /** Parameters of the current request; the request factories read them when they run. */
    protected RequestContext requestContext;

    /** Keeps the parameters and starts the request registered under their request id. */
    public void request(RequestContext requestContext) {
        this.requestContext = requestContext;
        start(requestContext.getRequestID());
    }

    /** Starts the request registered under {@code id}, ending a run of it still going. */
    public void start(int id) {
        stop(id);
        Request<?> request = requests.get(id);
        if (request != null) {
            running.put(id, request.subscribe());
        }
    }

    public void stop(int id) {
        Disposable disposable = running.get(id);
        if (disposable != null) {
            disposable.dispose();
            running.remove(id);
        }
    }

    /** True when the request is not running (never started, finished or stopped). */
    public boolean isUnsubscribed(int id) {
        Disposable disposable = running.get(id);
        return disposable == null || disposable.isDisposed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        if (savedState != null) {
            int[] started = savedState.getIntArray(STARTED_KEY);
            if (started != null) {
                for (int id : started) {
                    start(id);
                }
            }
        }
    }

    @Override
    protected void onSave(Bundle state) {
        super.onSave(state);
        List<Integer> started = new ArrayList<>();
        for (int i = 0; i < running.size(); i++) {
            if (!running.valueAt(i).isDisposed()) {
                started.add(running.keyAt(i));
            }
        }
        int[] ids = new int[started.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = started.get(i);
        }
        state.putIntArray(STARTED_KEY, ids);
    }

    @Override
    public void takeView(View view) {
        super.takeView(view);
        List<Runnable> waiting = new ArrayList<>(pending);
        pending.clear();
        for (int i = 0; i < requests.size(); i++) {
            Request<?> request = requests.valueAt(i);
            if (!request.queued) {
                request.redeliver();
            }
            request.queued = false;
        }
        for (Runnable runnable : waiting) {
            runnable.run();
        }
    }

    @Override
    protected void onDestroy() {
        for (int i = 0; i < running.size(); i++) {
            running.valueAt(i).dispose();
        }
        running.clear();
        pending.clear();
        super.onDestroy();
    }
}
