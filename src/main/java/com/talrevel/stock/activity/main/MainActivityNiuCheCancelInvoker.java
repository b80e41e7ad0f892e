/*
 * Wraps MainActivity as a Kotlin Function0 whose invoke calls onNiuCheCancelClickUnit on the held
 * activity and returns null.
 */
package com.talrevel.stock.activity.main;

import kotlin.jvm.functions.Function0;

public final class MainActivityNiuCheCancelInvoker implements Function0 {
    public final MainActivity activity;

    public MainActivityNiuCheCancelInvoker(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        this.activity.onNiuCheCancelClickUnit();
        return null;
    }
}
