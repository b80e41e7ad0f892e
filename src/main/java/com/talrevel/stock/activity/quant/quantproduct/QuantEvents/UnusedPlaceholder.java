/*
 * Empty public class with no fields, methods or state.
 */
package com.talrevel.stock.activity.quant.quantproduct.QuantEvents;

public class UnusedPlaceholder {


}
