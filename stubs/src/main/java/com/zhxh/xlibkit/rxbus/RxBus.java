// Stand-in for zhxh xlibkit (com.zhxh.xlibkit), written from its callers.
package com.zhxh.xlibkit.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tag-based event bus: post(tag, event) reaches, on the main thread, every callback subscribed
 * to the tag whose subscriber is still registered; the last event of each tag is kept as sticky
 * for subscribeSticky until removed.
 */
public class RxBus {
    public interface Callback<T> {
        void onEvent(T data);
    }

    public abstract static class RxEventCallback<T> implements Callback<T> {
    }

    private static final class Subscription {
        final Object subscriber;
        final String tag;
        final Callback callback;

        Subscription(Object subscriber, String tag, Callback callback) {
            this.subscriber = subscriber;
            this.tag = tag;
            this.callback = callback;
        }
    }

    private static volatile RxBus sDefault;
    private final List<Subscription> subscriptions = new ArrayList<>();
    private final Map<String, Object> stickyEvents = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RxBus getDefault() {
        if (sDefault == null) {
            synchronized (RxBus.class) {
                if (sDefault == null) {
                    sDefault = new RxBus();
                }
            }
        }
        return sDefault;
    }

    public static RxBus getInstance() {
        return getDefault();
    }

    public void post(final String tag, final Object event) {
        stickyEvents.put(tag, event);
        final List<Subscription> targets = new ArrayList<>();
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (s.tag.equals(tag)) {
                    targets.add(s);
                }
            }
        }
        for (final Subscription s : targets) {
            deliver(s, event);
        }
    }

    public void send(String tag, Object event) {
        post(tag, event);
    }

    public void sendEvent(String tag, Object event) {
        post(tag, event);
    }

    @SuppressWarnings("unchecked")
    private void deliver(final Subscription s, final Object event) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                boolean live;
                synchronized (subscriptions) {
                    live = subscriptions.contains(s);
                }
                if (live) {
                    try {
                        s.callback.onEvent(event);
                    } catch (ClassCastException e) {
                        // an event of another type under the same tag is not for this callback
                    }
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    public <T> void subscribe(Object subscriber, String tag, Callback<T> callback) {
        synchronized (subscriptions) {
            subscriptions.add(new Subscription(subscriber, tag, callback));
        }
    }

    public <T> void register(Object subscriber, String tag, Callback<T> callback) {
        subscribe(subscriber, tag, callback);
    }

    /** Subscribes and at once delivers the last event posted under the tag, if any is kept. */
    public <T> void subscribeSticky(Object subscriber, String tag, Callback<T> callback) {
        Subscription s = new Subscription(subscriber, tag, callback);
        synchronized (subscriptions) {
            subscriptions.add(s);
        }
        Object sticky = stickyEvents.get(tag);
        if (sticky != null) {
            deliver(s, sticky);
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscriptions) {
            Iterator<Subscription> it = subscriptions.iterator();
            while (it.hasNext()) {
                if (it.next().subscriber == subscriber) {
                    it.remove();
                }
            }
        }
    }

    public void unsubscribe(Object subscriber) {
        unregister(subscriber);
    }

    public void unSubscribe(Object subscriber) {
        unregister(subscriber);
    }

    /** Drops the subscriptions to the tag made by subscribers of the given class. */
    public void unsubscribe(String tag, Class<?> subscriberClass) {
        synchronized (subscriptions) {
            Iterator<Subscription> it = subscriptions.iterator();
            while (it.hasNext()) {
                Subscription s = it.next();
                if (s.tag.equals(tag) && subscriberClass.isInstance(s.subscriber)) {
                    it.remove();
                }
            }
        }
    }

    /** Forgets the kept (sticky) event of the tag when it is of the given type. */
    public void removeSticky(String tag, Class<?> eventType) {
        Object event = stickyEvents.get(tag);
        if (event != null && eventType.isInstance(event)) {
            stickyEvents.remove(tag);
        }
    }

    public void removeStickyEvent(String tag, Class<?> eventType) {
        removeSticky(tag, eventType);
    }

    public void removeEvent(String tag, Class<?> eventType) {
        removeSticky(tag, eventType);
    }

    public void remove(String tag, Class<?> eventType) {
        removeSticky(tag, eventType);
    }
}
