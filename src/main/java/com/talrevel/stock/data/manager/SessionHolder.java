package com.talrevel.stock.data.manager;

/**
 * Holds the session object of the community pages for the whole process. Leaving the app from
 * the community page clears it, so the next visit starts a fresh session.
 */
public final class SessionHolder {

    public static volatile Object session;

    private SessionHolder() {
    }
}
