package com.bramevan.library.rxjava.event;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-argument method that receives events from {@link EventBus}: events of its
 * argument type posted with {@link #code()} (-1 for events posted without a code), on the thread
 * of {@link #threadMode()}; a sticky subscriber also gets the last sticky event at once.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubscribeEvent {
    int code() default -1;

    ThreadMode threadMode() default ThreadMode.MAIN_THREAD;

    boolean sticky() default false;
}
