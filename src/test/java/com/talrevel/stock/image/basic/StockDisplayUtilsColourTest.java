package com.talrevel.stock.image.basic;

import com.talrevel.stock.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Rise/fall colours on quote screens: red for a rise, green for a fall, grey when suspended, neutral otherwise. */
@RunWith(RobolectricTestRunner.class)
public class StockDisplayUtilsColourTest {

    @After
    public void daySkin() {
        MyApplication.SKIN_MODE = 0;
    }

    @Test
    public void changeTextIsColouredBySignAndSuspensionAndSkin() {
        MyApplication.SKIN_MODE = 0;
        assertEquals(StockDisplayUtils.COLOR_RISE, StockDisplayUtils.colorForChangeText("+1.20"));
        assertEquals(StockDisplayUtils.COLOR_FALL, StockDisplayUtils.colorForChangeText("-0.35%"));
        assertEquals(StockDisplayUtils.COLOR_SUSPENDED, StockDisplayUtils.colorForChangeText("停牌"));
        assertEquals(StockDisplayUtils.COLOR_FLAT, StockDisplayUtils.colorForChangeText("0.00"));
        assertEquals(StockDisplayUtils.COLOR_FLAT, StockDisplayUtils.colorForChangeText(""));
        MyApplication.SKIN_MODE = 1;
        assertEquals(StockDisplayUtils.COLOR_WHITE, StockDisplayUtils.colorForChangeText("0.00"));
        assertEquals(StockDisplayUtils.COLOR_RISE, StockDisplayUtils.colorForChangeText("+1.20"));
    }

    @Test
    public void percentIsColouredByItsNumericValue() {
        assertEquals(StockDisplayUtils.COLOR_RISE, StockDisplayUtils.colorForPercent("1.50%"));
        assertEquals(StockDisplayUtils.COLOR_FALL, StockDisplayUtils.colorForPercent("-0.30%"));
        assertEquals(StockDisplayUtils.COLOR_FLAT, StockDisplayUtils.colorForPercent("0.00%"));
        assertEquals(StockDisplayUtils.COLOR_FLAT, StockDisplayUtils.colorForPercent("--"));
        assertEquals(StockDisplayUtils.COLOR_FLAT, StockDisplayUtils.colorForPercent(null));
    }
}
