package com.bramevan.library.factory;

/** Makes a new value each time it is asked, e.g. the request a presenter starts again. */
public interface Factory<T> {
    T apply();
}
