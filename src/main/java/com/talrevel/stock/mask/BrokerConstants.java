/*
 * Holds a string constant under the name ASSIGN_BROKER_TYPE.
 */
package com.talrevel.stock.mask;

public class BrokerConstants {
    public static final String ASSIGN_BROKER_TYPE = "assignBrokertype";
}
