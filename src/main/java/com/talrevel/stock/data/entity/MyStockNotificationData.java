/*
 * Plain holder of a content id and its content text in public fields.
 */
package com.talrevel.stock.data.entity;

public class MyStockNotificationData {
    public String contentid;
    public String content;
}
