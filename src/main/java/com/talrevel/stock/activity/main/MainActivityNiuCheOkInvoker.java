/*
 * A Kotlin Function0 over MainActivity; each invoke calls onNiuCheOkClickUnit on the held activity
 * and returns null.
 */
package com.talrevel.stock.activity.main;

import kotlin.jvm.functions.Function0;

public final class MainActivityNiuCheOkInvoker implements Function0 {
    public final MainActivity activity;

    public MainActivityNiuCheOkInvoker(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        this.activity.onNiuCheOkClickUnit();
        return null;
    }
}
