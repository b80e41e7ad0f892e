package com.talrevel.stock.socket;

import com.talrevel.stock.data.entity.TradePositionData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The quote socket's packets: requests framed as "HQSR" + length + JSON, answers split on NUL into a quote. */
@RunWith(RobolectricTestRunner.class)
public class QuotePacketCodecTest {

    private static String packet(String... fields) {
        return String.join("\0", fields);
    }

    private static JSONObject unwrap(String framed) throws Exception {
        assertEquals("HQSR", framed.substring(0, 4));
        String json = framed.substring(12);
        assertEquals("length header", json.length(), Integer.parseInt(framed.substring(4, 12)));
        return new JSONObject(json);
    }

    @Test
    public void hkDepthQuotePairsEachBidWithItsAskAndReadsTradesPowerAndStatus() {
        QuoteStockData q = QuotePacketCodec.parsePacket(packet("104", "00700", "HK", "10:00:00", "350.2",
                "12000", "348", "352", "347", "349", "1.2", "0.34",
                "100,09:30,350.0,100,B;100,09:30,350.0,100,B;200,09:31,350.2,100,S;broken,row",
                "bid1,350.0,100;bid2,349.8,200;ask1,350.2,300;ask2,350.4,400",
                "60,40", "1"));
        assertEquals(104, q.getCode());
        assertEquals("350.2", q.getNewPrice());
        assertEquals("0.34", q.getUpdownRate());
        assertEquals("1", q.getOpenStatus());
        assertEquals("60", q.getBuyRatio());
        assertEquals(2, q.getDetailsList().size());
        assertEquals("09:31", q.getDetailsList().get(1).getTime());
        List<TradePositionData> five = q.getFiveList();
        assertEquals(2, five.size());
        assertEquals(1, five.get(0).getIndex());
        assertEquals("350.0", five.get(0).getBidp());
        assertEquals("350.2", five.get(0).getAskp());
        assertEquals("349.8", five.get(1).getBidp());
        assertEquals("400", five.get(1).getAskv());
    }

    @Test
    public void aShareDepthQuoteListsAsksHighestFirstAboveBids() {
        QuoteStockData q = QuotePacketCodec.parsePacket(packet("104", "600000", "SH", "10:00:00", "10.15",
                "5000", "10", "10.3", "9.9", "10.05", "0.1", "1.0", "",
                "ask1,10.2,300;ask2,10.3,400;bid1,10.1,100;bid2,10.0,200", "", "0"));
        List<TradePositionData> five = q.getFiveList();
        String[] prices = {"10.3", "10.2", "10.1", "10.0"};
        assertEquals(prices.length, five.size());
        for (int i = 0; i < prices.length; i++) {
            assertEquals("row " + i, prices[i], five.get(i).getPrice());
        }
        assertTrue(q.getDetailsList().isEmpty());
        assertNull(q.getBuyRatio());
    }

    @Test
    public void statusReplyCarriesItsMessage() {
        QuoteStockData q = QuotePacketCodec.parsePacket(packet("-1", "token expired"));
        assertEquals(-1, q.getCode());
        assertEquals("token expired", q.getMsg());
    }

    @Test
    public void requestsAreFramedWithTheirKindPageAndMarketSuffixedSymbols() throws Exception {
        ArrayList<QuoteStockData> stocks = new ArrayList<>();
        String[][] rows = {{"600000", "1"}, {"00700", "5"}, {"AAPL", "7"}, {"000001", "13"}};
        for (String[] r : rows) {
            QuoteStockData s = new QuoteStockData();
            s.setStockCode(r[0]);
            s.setStockMarket(r[1]);
            stocks.add(s);
        }
        String symbols = "600000.SH,00700.HK,AAPL.US,000001.SZ";

        JSONObject realtime = unwrap(QuotePacketCodec.getRealtimeRequests(7, stocks));
        assertEquals("2", realtime.getString("msgType"));
        assertEquals("7", realtime.getString("pageID"));
        assertEquals(symbols, realtime.getString("symbols"));

        JSONObject snapshot = unwrap(QuotePacketCodec.getSnapshotRequest(3, "00700", "5"));
        assertEquals("1", snapshot.getString("msgType"));
        assertEquals("00700.HK", snapshot.getString("symbols"));

        JSONObject cancel = unwrap(QuotePacketCodec.getCancelRealtimeRequests(7, stocks));
        assertEquals("3", cancel.getString("msgType"));
        assertEquals(symbols, cancel.getString("symbols"));

        assertEquals("0", unwrap(QuotePacketCodec.buildLoginPacket()).getString("msgType"));
    }
}
