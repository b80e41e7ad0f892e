package com.talrevel.stock.data.manager;

/**
 * Login flow state shared between pages.
 */
public class LoginStateManager {

    /**
     * True while a login was started from the trade home page and has not completed yet.
     */
    public static boolean isTradeLogin = false;
}
