package com.talrevel.stock.indicator.support;

/**
 * Indicator helper held by TimeImageView. The chart keeps only the reference and calls no members.
 */
public class IndicatorHelper {
}
