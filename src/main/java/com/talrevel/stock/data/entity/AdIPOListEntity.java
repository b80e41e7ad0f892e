package com.talrevel.stock.data.entity;

/**
 * One entry of PopuAdEntity's ipoList. Only the element type of that list; no caller reads its
 * fields.
 */
public class AdIPOListEntity {
}
