package com.talrevel.stock.data.entity;

/**
 * One entry of FindDataNewResponse.UserInfo's dic list. Only the element type of that list; no
 * caller reads its fields.
 */
public class FindFundKeyValueData {
}
