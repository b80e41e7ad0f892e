package cn.ixrira.data.pkg.quote;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One goods (stock, index, future ...) with its latest quote and minute data. Prices are ints
 * scaled by 10^mPriceDecimLen, as the quote server sends them.
 */
public class SimpleGoods implements Serializable, QuoteInterface {
    private static final long serialVersionUID = 1L;

    public String mGoodsCode = "";
    public String mGoodsName = "";
    public int mMarketType = 0;
    /** Number of decimals of the price ints. */
    public int mPriceDecimLen = 2;

    public int mCurrPrice = 0;
    public int mOpen = 0;
    public int mHigh = 0;
    public int mLow = 0;
    public int mVolume = 0;
    public int mAmount = 0;
    /** 内盘 */
    public int mNP = 0;
    public int mCurrVolume = 0;
    public int mAvgPrice = 0;
    /** 昨收 */
    public int mClosePrice = 0;
    /** 持仓 */
    public int mCC = 0;
    /** 增仓 */
    public int mZC = 0;
    /** 量比 */
    public int mLB = 0;
    /** Number of price/volume levels in the last answer. */
    public int mTradeNum = 0;

    public int mSell1Price, mSell1Volume, mSell2Price, mSell2Volume, mSell3Price, mSell3Volume,
            mSell4Price, mSell4Volume, mSell5Price, mSell5Volume;
    public int mBuy1Price, mBuy1Volume, mBuy2Price, mBuy2Volume, mBuy3Price, mBuy3Volume,
            mBuy4Price, mBuy4Volume, mBuy5Price, mBuy5Volume;

    private final List<MinuteData> mMinuteData = new ArrayList<MinuteData>();

    /** One trade (分笔) of the goods: time (hhmmss), price, volume. */
    public static class TradeDetail implements Serializable {
        private static final long serialVersionUID = 1L;

        public int mTime;
        public int mPrice;
        public int mVolume;

        public TradeDetail(int time, int price, int volume) {
            mTime = time;
            mPrice = price;
            mVolume = volume;
        }
    }

    /** The latest trades, oldest first, as the last trade detail answer gave them. */
    private final List<TradeDetail> mTradeDetails = new ArrayList<TradeDetail>();

    public synchronized void setTradeDetails(List<TradeDetail> details) {
        mTradeDetails.clear();
        mTradeDetails.addAll(details);
    }

    public synchronized List<TradeDetail> getTradeDetails() {
        return new ArrayList<TradeDetail>(mTradeDetails);
    }

    public String getGoodsCode() {
        return mGoodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        mGoodsCode = goodsCode;
    }

    /** The price that changes are measured against: the last close, or the open when none. */
    public int getLastValForBase() {
        if (mClosePrice != 0) {
            return mClosePrice;
        }
        return mOpen;
    }

    /** 商品期货 */
    public boolean isSPQH() {
        return mMarketType == MARKET_TYPE_SPQH;
    }

    /** 股指期货 */
    public boolean isGZQH() {
        return mMarketType == MARKET_TYPE_GZQH;
    }

    public synchronized void clearMinuteData() {
        mMinuteData.clear();
    }

    public synchronized List<MinuteData> getMinuteData() {
        return new ArrayList<MinuteData>(mMinuteData);
    }

    /**
     * Sets the minute row at index; a row past the end is appended (the gap filled with empty
     * rows).
     */
    public synchronized void updateOrAddMinuteData(int index, int price, float avgPrice, int volume, int time) {
        if (index < 0) {
            return;
        }
        while (mMinuteData.size() <= index) {
            mMinuteData.add(new MinuteData());
        }
        mMinuteData.get(index).update(price, avgPrice, volume, time);
    }

    private double toPrice(int value) {
        return value / Math.pow(10, mPriceDecimLen);
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("goodsCode", mGoodsCode);
        map.put("goodsName", mGoodsName);
        map.put("marketType", mMarketType);
        map.put("priceDecimLen", mPriceDecimLen);
        map.put("currPrice", toPrice(mCurrPrice));
        map.put("open", toPrice(mOpen));
        map.put("high", toPrice(mHigh));
        map.put("low", toPrice(mLow));
        map.put("close", toPrice(mClosePrice));
        map.put("avgPrice", toPrice(mAvgPrice));
        map.put("volume", mVolume);
        map.put("amount", mAmount);
        map.put("currVolume", mCurrVolume);
        map.put("np", mNP);
        map.put("cc", mCC);
        map.put("zc", mZC);
        map.put("lb", mLB);
        int[] sellPrices = {mSell1Price, mSell2Price, mSell3Price, mSell4Price, mSell5Price};
        int[] sellVolumes = {mSell1Volume, mSell2Volume, mSell3Volume, mSell4Volume, mSell5Volume};
        int[] buyPrices = {mBuy1Price, mBuy2Price, mBuy3Price, mBuy4Price, mBuy5Price};
        int[] buyVolumes = {mBuy1Volume, mBuy2Volume, mBuy3Volume, mBuy4Volume, mBuy5Volume};
        for (int i = 0; i < 5; i++) {
            map.put("sell" + (i + 1) + "Price", toPrice(sellPrices[i]));
            map.put("sell" + (i + 1) + "Volume", sellVolumes[i]);
            map.put("buy" + (i + 1) + "Price", toPrice(buyPrices[i]));
            map.put("buy" + (i + 1) + "Volume", buyVolumes[i]);
        }
        List<Map<String, Object>> minutes = new ArrayList<Map<String, Object>>();
        for (MinuteData data : getMinuteData()) {
            minutes.add(data.toMap());
        }
        map.put("minutes", minutes);
        List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
        for (TradeDetail detail : getTradeDetails()) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("time", detail.mTime);
            item.put("price", toPrice(detail.mPrice));
            item.put("volume", detail.mVolume);
            details.add(item);
        }
        map.put("tradeDetails", details);
        return map;
    }
}
