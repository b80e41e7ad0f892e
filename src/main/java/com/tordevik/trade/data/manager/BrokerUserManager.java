/*
 * Declares an empty class with no fields or methods.
 */
package com.tordevik.trade.data.manager;

public class BrokerUserManager {
}
