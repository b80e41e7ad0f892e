package com.bramevan.library.network.exception;

/**
 * Generic base of type tokens: a subclass names its type argument, which is then read back from
 * the generic superclass (see TypeToken2).
 */
public abstract class ParentFragmentProvider<T> {
}
