package com.talrevel.stock.data.entity;

/**
 * One entry of FindDataResponse's menu lists. Only the element type of those lists; no caller reads
 * its fields.
 */
public class GeniusMenuData1 {
}
