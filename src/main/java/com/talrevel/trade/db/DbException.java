package com.talrevel.trade.db;

/**
 * A TradeDatabase operation failed.
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
