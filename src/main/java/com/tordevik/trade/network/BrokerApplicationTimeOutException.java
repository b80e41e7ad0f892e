/*
 * Checked exception that OkHttpTools raises, keeping the message, when a socket timeout ends a
 * request.
 */
package com.tordevik.trade.network;

/**
 * 超时错误
 */
public class BrokerApplicationTimeOutException extends Exception
{

    private static final long serialVersionUID = -1774325754914387942L;

    public BrokerApplicationTimeOutException(String exception)
    {
        super(exception);
    }

}
