package com.talrevel.stock.image.basic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The chart's volume label: whole 万 and 亿 as such, anything else with its two decimals. */
@RunWith(RobolectricTestRunner.class)
public class StockDisplayUtilsVolumeTest {

    @Test
    public void volumeKeepsItsFractionOfWanAndYi() {
        assertEquals("9999", StockDisplayUtils.formatCompactNumber(9999));
        assertEquals("2万", StockDisplayUtils.formatCompactNumber(20000));
        assertEquals("1.5万", StockDisplayUtils.formatCompactNumber(15000));
        assertEquals("1.5亿", StockDisplayUtils.formatCompactNumber(150000000));
        assertEquals("50亿", StockDisplayUtils.formatCompactNumber(5000000000L));
    }
}
