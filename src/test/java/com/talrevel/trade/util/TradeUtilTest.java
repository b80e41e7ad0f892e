package com.talrevel.trade.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** TradeUtil rules the trade screens show: decimals of a price per market, a masked broker account, the integer part of a quantity; a saved trade password reads back whole. */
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

    @Test
    public void aSavedTradePasswordWithAColonReadsBackWhole() {
        com.talrevel.base.provider.ContextProvider.Companion.setAppContext(org.robolectric.RuntimeEnvironment.getApplication());
        com.talrevel.trade.co.logic.BrokerTradeSession session =
                new com.talrevel.trade.co.logic.BrokerTradeSession(new com.talrevel.trade.co.entity.TradeBrokerInfo());
        session.setTradeDfUserId("880001");
        session.encryptDfPassword("ab:cd12");
        assertEquals("ab:cd12", session.extractDfPassword());
    }
}
