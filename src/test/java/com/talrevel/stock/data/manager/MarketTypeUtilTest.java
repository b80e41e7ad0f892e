package com.talrevel.stock.data.manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Market code rules that pick a stock's screen, suffix and quote market. */
@RunWith(RobolectricTestRunner.class)
public class MarketTypeUtilTest {

    @Test
    public void marketTypeGroupsEachCodeIntoItsMarket() {
        Object[][] cases = {
                {"1", MarketTypeUtil.MARKET_TYPE_HS}, {"2", MarketTypeUtil.MARKET_TYPE_HS}, {null, MarketTypeUtil.MARKET_TYPE_HS},
                {"5", MarketTypeUtil.MARKET_TYPE_HK}, {"6", MarketTypeUtil.MARKET_TYPE_HK}, {"17", MarketTypeUtil.MARKET_TYPE_HK},
                {"18", MarketTypeUtil.MARKET_TYPE_HK}, {"21", MarketTypeUtil.MARKET_TYPE_HK}, {"hk", MarketTypeUtil.MARKET_TYPE_HK},
                {"7", MarketTypeUtil.MARKET_TYPE_US}, {"8", MarketTypeUtil.MARKET_TYPE_US}, {"US", MarketTypeUtil.MARKET_TYPE_US},
                {"14", MarketTypeUtil.MARKET_TYPE_NEEQ}, {"15", MarketTypeUtil.MARKET_TYPE_NEEQ}, {"16", MarketTypeUtil.MARKET_TYPE_NEEQ},
                {"10", MarketTypeUtil.MARKET_TYPE_FUND}, {"11", MarketTypeUtil.MARKET_TYPE_FUND}, {"19", MarketTypeUtil.MARKET_TYPE_FUND},
                {"20", MarketTypeUtil.MARKET_TYPE_FUND}, {"100", MarketTypeUtil.MARKET_TYPE_GROUP},
        };
        for (Object[] c : cases) {
            assertEquals("market " + c[0], c[1], MarketTypeUtil.getMarketType((String) c[0]));
        }
    }

    @Test
    public void exchangeSuffixAndQuoteCodeMapBackForTheMainMarkets() {
        String[][] pairs = {{"1", "SH"}, {"2", "SZ"}, {"5", "HK"}, {"7", "US"}};
        for (String[] p : pairs) {
            assertEquals(p[1], MarketTypeUtil.getExchangeCode(p[0]));
            assertEquals(p[0], MarketTypeUtil.toMarketCode(p[1]));
        }
        assertEquals("HK", MarketTypeUtil.getExchangeCode("17"));
        assertEquals("US", MarketTypeUtil.getExchangeCode("8"));
        assertEquals("", MarketTypeUtil.getExchangeCode(null));
        assertNull(MarketTypeUtil.toMarketCode(""));
    }
}
