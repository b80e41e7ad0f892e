/*
 * Empty marker interface: it declares no methods, so implementing it adds no behavior.
 */
package com.talrevel.stock.data.entity;

public interface DisplayItem {
}
