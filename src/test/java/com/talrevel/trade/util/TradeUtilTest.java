package com.talrevel.trade.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** TradeUtil rules the trade screens show: decimals of a price per market, a masked broker account, the integer part of a quantity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TradeUtilTest {

    @Test
    public void decimalPlacesFollowTheMarket() {
        TradeUtil u = TradeUtil.INSTANCE;
        assertEquals(3, u.resolveDecimalPlaces("10", true));
        assertEquals(3, u.resolveDecimalPlaces("22", true));
        assertEquals(2, u.resolveDecimalPlaces("12", true));
        assertEquals(3, u.resolveDecimalPlaces("13", false));
        assertEquals(2, u.resolveDecimalPlaces("11", false));
        assertEquals(2, u.resolveDecimalPlaces(null, true));
    }

    @Test
    public void brokerAccountIsMaskedInTheLabel() {
        TradeUtil u = TradeUtil.INSTANCE;
        assertEquals("12*****890", u.maskAccountId("1234567890"));
        assertEquals("*****", u.maskAccountId("12345"));
        assertEquals("Broker(ab*****def)", u.formatBrokerLabel("abcdef", "Broker", true, true, "%s(%s)"));
        assertEquals("Broker", u.formatBrokerLabel("abcdef", "Broker", false, true, "%s(%s)"));
        assertEquals("Broker(ab*****def)", u.formatBrokerLabel("abcdef", "Broker", false, false, "%s(%s)"));
    }

    @Test
    public void integerPartOfAQuantity() {
        TradeUtil u = TradeUtil.INSTANCE;
        assertEquals("123", u.integerPart("123.45"));
        assertEquals("", u.integerPart(".5"));
        assertEquals("12", u.integerPart("12"));
        assertEquals("", u.integerPart(null));
    }
}
