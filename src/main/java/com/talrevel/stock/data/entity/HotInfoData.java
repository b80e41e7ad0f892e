package com.talrevel.stock.data.entity;

/**
 * One entry of HotInfoListResponse's data list. Only the element type of that list; no caller
 * reads its fields.
 */
public class HotInfoData {
}
