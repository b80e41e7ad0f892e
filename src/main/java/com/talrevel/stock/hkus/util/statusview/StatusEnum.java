/*
 * The three states that select which branch CustomStatusView's onDraw draws.
 */
package com.talrevel.stock.hkus.util.statusview;

public enum StatusEnum {
    Loading, LoadSuccess, LoadFailure
}
