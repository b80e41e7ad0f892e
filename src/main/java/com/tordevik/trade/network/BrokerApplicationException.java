/*
 * Checked exception that OkHttpTools raises, with a message, for request failures other than
 * timeouts.
 */
package com.tordevik.trade.network;

/**
 * 错误异常
 */
public class BrokerApplicationException extends Exception
{

    private static final long serialVersionUID = 999788617835501445L;

    public BrokerApplicationException(String exception)
    {
        super(exception);
    }

}
