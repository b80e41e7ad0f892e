package com.norrira.base.util;

/**
 * Whether the chart is spread over the full width (the quote panel beside it folded away). Shared
 * by every chart controller.
 */
public class QuoteSpreadState {
    public static boolean isSpread = false;
}
