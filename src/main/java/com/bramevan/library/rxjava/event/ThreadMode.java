package com.bramevan.library.rxjava.event;

/** The thread on which a {@link SubscribeEvent} method receives its events. */
public enum ThreadMode {
    MAIN_THREAD,
    NEW_THREAD,
    IO,
    COMPUTATION,
    TRAMPOLINE
}
