/*
 * Opens the settings page for a source and relays the return to an optional callback. start()
 * passes the source's d() and this object to PermissionActivity.permissionSetting, and d() is the
 * notification that hands a Runnable calling c to a.b with 100. a(requestCode) and execute() each
 * pass the source to a new b_2, and execute uses -1 as the request code.
 */
package com.yanzhenjie.permission.m.g;

import com.yanzhenjie.permission.PermissionActivity;
import com.yanzhenjie.permission.h_2;

/**
 * <p>Open the settings page.</p>
 */
public class a_2 implements h_2, PermissionActivity.a_2 {

    private static final com.yanzhenjie.permission.n.a_2 a = new com.yanzhenjie.permission.n.a_2();

    private com.yanzhenjie.permission.source.b_2 b;
    private h_2.a_2 c;

    public a_2(com.yanzhenjie.permission.source.b_2 source) {
        this.b = source;
    }

    @Override
    public void a(int requestCode) {
        new b_2(b).g(requestCode);
    }

    @Override
    public h_2 b(h_2.a_2 callback) {
        // Only stored here; d() reads it when it runs, and returning this lets the call be chained
        // before start().
        this.c = callback;
        return this;
    }

    /**
     * Notification callback.
     */
    @Override
    public void d() {
        a.b(new Runnable() {
            @Override
            public void run() {
                // b(...) may never have been called, and then the notification does nothing.
                if (c != null) {
                    c.a();
                }
            }
        }, 100);
    }

    @Override
    public void cancel() {
        // Do nothing.
    }

    @Override
    public void execute() {
        new b_2(b).g(-1);
    }

    /**
     * Open the settings page.
     */
    @Override
    public void start() {
        PermissionActivity.permissionSetting(b.d(), this);
    }
}
