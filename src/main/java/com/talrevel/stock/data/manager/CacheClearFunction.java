/*
 * Adapts an OnDoneCallback to a Kotlin no-argument function: invoking it calls onDone when a
 * callback was given, then returns null.
 */
package com.talrevel.stock.data.manager;

import kotlin.jvm.functions.Function0;

public final class CacheClearFunction implements Function0 {
    public final OnDoneCallback target;
    public CacheClearFunction(OnDoneCallback target) {
        this.target = target;
    }

    @Override
    public final Object invoke() {
        if (this.target != null) this.target.onDone();
        return null;
    }
}
