package com.talrevel.base.util

/**
 * Return a result which will wrap [result] unless this is true
 */
inline fun <T> Boolean.optionUnless(result: () -> T): Option<T> = if (this) Unformatted else DataResult(result.invoke())

/**
 * The cast back to T is unchecked; defaultValue runs only for Unformatted.
 */
inline fun <T> Option<T>.getOrElse(defaultValue: () -> T): T = when(this){
    is Unformatted -> defaultValue.invoke()
    is DataResult -> data
} as T

/**
 * Return a result which will wrap [result] if this is true
 */
inline fun <T> Boolean.optionIf(result: () -> T): Option<T> = if (this) DataResult(result.invoke()) else Unformatted
