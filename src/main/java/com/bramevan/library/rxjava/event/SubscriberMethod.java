/*
 * Holds one annotated handler with its subscriber instance and the event type, code, thread mode
 * and sticky flag read from its annotation, and invokes it reflectively for EventBus.
 */
package com.bramevan.library.rxjava.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 订阅方法及其订阅信息
 */

public class SubscriberMethod {

    public Method method;
    public ThreadMode threadMode;
    public Class<?> eventType;
    public Object subscriber;
    public int code;
    public boolean sticky;

    public SubscriberMethod(Object subscriber, Method method, Class<?> eventType, int code, ThreadMode threadMode, boolean sticky) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
        this.subscriber = subscriber;
        this.code = code;
        this.sticky = sticky;
    }

    public void invoke(Object object){
        // Access failures, and any exception the handler throws (wrapped as
        // InvocationTargetException), are printed and swallowed, so an exception inside a handler
        // never reaches the Rx subscription.
        try {
            method.invoke(subscriber,object);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
