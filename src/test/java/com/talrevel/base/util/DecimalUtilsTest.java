package com.talrevel.base.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The money rules the fund/stop-loss forms check and show amounts with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DecimalUtilsTest {

    private static final DecimalUtils D = DecimalUtils.INSTANCE;

    @Test
    public void arithmeticRoundsHalfUpAndGivesEmptyForBadInput() {
        assertEquals("1.01", D.multiply2("1.005", "1", 2));
        assertEquals("0.67", D.divide2("2", "3", 2));
        assertEquals("10.10", D.add2("10", "0.095", 2));
        assertEquals("", D.divide2("1", "0", 2));
        assertEquals("", D.subtract2("abc", "1", 2));
        assertEquals("", D.add2("", "1", 2));
        assertEquals("0.25", D.divideWithFallbackScale("1", "4", 10));
        assertEquals("0.3333333333", D.divideWithFallbackScale("1", "3", 10));
        assertEquals("", D.divideWithFallbackScale("1", "0", 10));
    }

    @Test
    public void comparisonsUseValueAndRefuseText() {
        assertTrue(D.isGreater("100.5", "100.49"));
        assertFalse(D.isGreater("100", "100.00"));
        assertTrue(D.isGreaterOrEqual("100", "100.00"));
        assertFalse(D.isGreater("abc", "1"));
        assertTrue(D.isEqual("0.0", "0"));
    }

    @Test
    public void amountsShowInTenThousandUnitsRoundedToCents() {
        assertEquals("12.35\u4e07", D.compactNumber("123456"));
        assertEquals("10.05\u4e07", D.compactNumber("100500"));
        assertEquals("2\u4e07", D.compactNumber("19999.5"));
        assertEquals("123\u4e07", D.compactNumber("1234567"));
        assertEquals("9999", D.compactNumber("9999.7"));
        assertEquals("12.3456\u4e07", D.formatWanUnit("123456"));
        assertEquals("12\u4e07", D.formatWanUnit("120000"));
        assertEquals("12.5", D.formatWanUnit("12.50"));
    }

    @Test
    public void textFormsGroupThousandsAndDropTrailingZeros() {
        assertEquals("1,234,567.80", D.formatThousands("1234567.8"));
        assertEquals("1.5", D.stripTrailingZeros("1.500"));
        assertEquals("2", D.stripTrailingZeros("2.00"));
        assertEquals("100", D.stripTrailingZeros("100"));
    }
}
