/*
 * Static sink that accepts a login dialog action and does nothing with it.
 */
package com.talrevel.stock.tool;

public final class NoOpEventHandler {

    public static void handleEvent(LoginDialogs.DialogAction event) {
        // 空操作，事件被忽略
    }
}
