package com.talrevel.stock.callback;

/**
 * Told once the user is logged in (at once when already logged in).
 */
public interface LoginCallback {
    void onLogin();
}
