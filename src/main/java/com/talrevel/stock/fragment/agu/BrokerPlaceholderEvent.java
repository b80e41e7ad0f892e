/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.talrevel.stock.fragment.agu;

public class BrokerPlaceholderEvent {
}
