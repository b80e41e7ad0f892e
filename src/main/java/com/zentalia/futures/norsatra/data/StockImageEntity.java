/*
 * Collects the points of one chart series together with the contract's quote header (prices, bids,
 * asks, names, trade state) and keeps running price and volume bounds for drawing. addElement and
 * addLastElement first pass each point to disposeData, which updates maxPrice, minPrice and maxVol
 * according to imageType, and then append it. setPoint must run before setPreclose, because the
 * previous close is parsed using point. lastClosePrice must be set before RT points are added,
 * because their averageStr is measured from it. maxPrice() and minPrice() widen the raw bounds
 * around the previous close for RT-style types.
 */
package com.zentalia.futures.norsatra.data;

import com.zentalia.futures.norsatra.common.ImageUtil;

import java.util.ArrayList;
import java.util.Collections;

public class StockImageEntity implements IEntityData{

    /**
     * The series itself, in insertion order until sort is called; null after clear.
     */
    private ArrayList<StockImageElement> imageEntity = null;
    private String scount;
    private String nowV;//现量
    private String basisNowV;//基差现量
    private String futureNowV;//期货现量
    private String spotNowV;//现货现量
    private int timesIndex[];//一段日期其它时间刻度
    private String timesText[];//一段时间所在日期文字表示
    /**
     * Numeric previous close that setPreclose derives through ImageUtil.getStringToLong with
     * point. A value of -1 turns off the mirrored range in maxPrice and minPrice.
     */
    private long lastClosePrice;
    /**
     * Raw bounds as accumulated by disposeData; the adjusted range comes from maxPrice() and
     * minPrice().
     */
    private long maxPrice;
    private long minPrice;
    private long maxVol;

    private String contractid;      //string; // 合约ID
    private String daynight;        //string; // 交易时间标志
    private String highp;           //string; // 最高价
    private String lowp;            //string; //最低价
    private String newPrice;        //string; // 最新价
    private String asks;            //string; // 卖价挂单量
    private String askp;            //string; // 卖价
    private String bids;            //string; // 买价挂单量
    private String bidp;            //string; // 买价
    private String nsymbol;
    private String nsymbolname;     //string; // 合约名称
    private String openp;           //string; // 开盘价
    private String preclose;        //string; // 昨收
    private String symbol;          //string; // 合约代码
    private String updown;          //string; // 涨跌额度
    private String updownrate;      //string; // 涨跌幅
    private String timeStamp;
    /**
     * Type code that selects the bounds rule in disposeData and the mirrored range in
     * maxPrice/minPrice.
     */
    private int imageType;
    /**
     * Expected number of points, returned by capability and divided by five in oneDaySize and
     * isOneDayFirst.
     */
    private int imageDataSize;
    private int point;
    private String tradeStateText;
    private String tradeState;
    private String openState;

    public StockImageEntity(int imageType) {
        this.imageType = imageType;
        imageEntity = new ArrayList<>();
    }

    // 按图类型更新价格与成交量的上下限
    private void disposeData(IElementData elementData) {
        // Types 0, 18, 19, 22 and 23 use the RT rule and 1 through 9 the KL rule. Any other type,
        // including 21, adds points without touching the bounds.
        switch (imageType) {
            case 0:
            case 18:
            case 19:
            case 22:
            case 23:
                disposeRTData(elementData);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                disposeKLData(elementData);
                break;
        }
    }

    private void disposeKLData(IElementData elementData) {
        // The list is still empty for the first point because callers run this before adding it,
        // so the first point seeds the bounds instead of being compared against zeros.
        if(imageEntity.isEmpty()) {
            maxPrice = elementData.getHigh();
            minPrice = elementData.getLow();
            maxVol = elementData.getVol();
        }

        // Bars contribute their high, low and volume; unlike the RT rule, zero values are not
        // filtered out.
        maxPrice = Math.max(maxPrice, elementData.getHigh());
        minPrice = Math.min(minPrice, elementData.getLow());
        maxVol = Math.max(maxVol, elementData.getVol());
    }

    private void disposeRTData(IElementData elementData) {
        long close = elementData.getClose();
        // The raw average is divided by ten and adjusted by ImageUtil.getOver before it is treated
        // as a price.
        long average1 = elementData.getAverage() / 10 + ImageUtil.getOver(elementData.getAverage());
        long vol = elementData.getVol();

        // The first point seeds the bounds: minPrice starts at close even when close is 0, and
        // takes the average only when that is positive.
        if(imageEntity.isEmpty()) {
            maxPrice = Math.max(close, average1);

            minPrice = close;
            if(average1 > 0) {
                minPrice = Math.min(close, average1);
            }

            maxVol = vol;
        }

        maxPrice = Math.max(maxPrice, Math.max(close, average1));

        // Later points ignore non-positive prices for the minimum. A tick with close 0 leaves
        // minPrice unchanged, while a close of 980 under a minimum of 1000 lowers it to 980.
        if(close > 0) {
            minPrice = Math.min(minPrice, close);
        }
        if(average1 > 0) {
            minPrice = Math.min(minPrice, average1);
        }

        // After the bounds, the element's averageStr is set to the signed gap between the adjusted
        // average and lastClosePrice. The cast therefore needs a StockImageElement, and
        // lastClosePrice must already be set.
        maxVol = Math.max(maxVol, vol);
        ((StockImageElement) elementData).setAverageStr(ImageUtil.getSignValue(average1 - lastClosePrice));
    }

    public void addElement(StockImageElement elementData) {
        // Bounds are updated before the add so the empty-list seeding in the dispose methods sees
        // the first point.
        disposeData(elementData);
        imageEntity.add(elementData);
    }

    public void addLastElement(StockImageElement elementData) {
        // Unlike addElement, this does nothing on an empty series, so the first point must come
        // through addElement.
        if(elementData == null) {
            return;
        }

        int size = size();
        if(size <= 0) {
            return;
        }

        // A point with the same times as the last one replaces it, and the replaced point's values
        // stay in the bounds. The exception is a lone point: the list is then empty, so the new
        // point reseeds the bounds.
        if(imageEntity.get(size - 1).getTimestamp().equals(elementData.getTimestamp())) {
            imageEntity.remove(size - 1);
        }

        disposeData(elementData);
        imageEntity.add(elementData);
    }

    @Override
    public int capability() {
        return imageDataSize;
    }

    @Override
    public void clear() {
        // After this the list is null, so size, addElement and the other list methods throw
        // NullPointerException until setImageEntity supplies a new list.
        if (imageEntity != null){
            imageEntity.clear();
            imageEntity = null;
        }
        System.gc();
    }

    @Override
    public String daynight() {
        return daynight;
    }

    public void distinct() {
        if(imageEntity.size() <= 1) {
            return;
        }

        // Drops only adjacent points with equal times, keeping the first, and i-- re-checks the
        // same index after a removal. So A, A, A, B becomes A, B; call sort first to remove every
        // duplicate.
        for(int i = 1; i < imageEntity.size(); i++) {
            if(imageEntity.get(i).getTimestamp().equals(imageEntity.get(i -1).getTimestamp())) {
                imageEntity.remove(i);
                i--;
            }
        }
    }

    @Override
    public StockImageElement elementAt(int index) {
        if(imageEntity.isEmpty() ) {
            return null;
        }

        // Indexes past the end are clamped to the last point; a negative index still throws from
        // ArrayList.get.
        if (index >= imageEntity.size()) {
            index = imageEntity.size() - 1;
        }

        return imageEntity.get(index);
    }

    public String getAskp() {
        return askp;
    }

    public String getAsks() {
        return asks;
    }

    public String getBasisNowV() {
        return basisNowV;
    }

    public String getBidp() {
        return bidp;
    }

    public String getBids() {
        return bids;
    }

    public String getFutureNowV() {
        return futureNowV;
    }

    /**
     * Returns the live list, so points added through it skip the bounds update.
     */
    public ArrayList<StockImageElement> getImageEntity() {
        return imageEntity;
    }

    public long getMaxPrice() {
        return maxPrice;
    }

    public long getMaxVol() {
        return maxVol;
    }

    public long getMinPrice() {
        return minPrice;
    }

    public String getNowV() {
        return nowV;
    }

    @Override
    public int getPoint() {
        return point;
    }

    @Override
    public String getScount() {
        return scount;
    }

    public String getSpotNowV() {
        return spotNowV;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    @Override
    public int[] getTimesIndex() {
        return timesIndex;
    }

    @Override
    public String[] getTimesText() {
        return timesText;
    }

    @Override
    public String highPrice() {
        return highp;
    }

    @Override
    public int imageType() {
        return imageType;
    }

    @Override
    public String innerCode() {
        return contractid;
    }

    public boolean isElement(StockImageElement element, int position) {
        int markSize = imageEntity.size();
        if(markSize <= 0) {
            return false;
        }

        if(position >= markSize) {
            return false;
        }

        if(imageEntity.get(position).getTimestamp().equals(element.getTimestamp())) {
            return true;
        }

        return false;
    }

    public boolean isEqualElement(StockImageElement elementData, StockImageElement currentData) {
        if (currentData == null) {
            return false;
        }
        if(elementData.getTimestamp().equals(currentData.getTimestamp())) {
            return true;
        }
        return false;
    }

    public boolean isEqualLastElement(StockImageElement elementData) {
        // A null candidate counts as already present, while an empty series never matches.
        if(elementData == null) {
            return true;
        }

        int size = size();
        if(size <= 0) {
            return false;
        }

        StockImageElement currentData = imageEntity.get(size - 1);
        // Matches only if times, parsed close and per-tick volume all agree, so an updated tick at
        // the same time is reported as different.
        if(currentData.getTimestamp().equals(elementData.getTimestamp()) &&
                currentData.getClose() == elementData.getClose() &&
                currentData.getVol() == elementData.getVol() ) {
            return true;
        }

        return false;
    }

    public boolean isKLTimeType() {
        // Only types 0, 18 and 19 return false; 22 and 23 return true even though disposeData
        // bounds them with the RT rule.
        if(imageType == 0 || imageType == 18 || imageType == 19) {
            return false;
        }
        return true;
    }

    public boolean isOneDayFirst(int position, int imageType) {
        if(imageType == 23) {
            // Uses the imageType argument, not the field. With imageDataSize 1200 each day is 240
            // points, so positions 240, 480, 720 and 960 return true and position 0 does not. An
            // imageDataSize below 5 makes the divisor 0 and throws ArithmeticException.
            if((position != 0) && (position % (imageDataSize / 5) == 0)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public long lastClosePrice() {
        return lastClosePrice;
    }

    @Override
    public String lastClosePriceStr() {
        return preclose;
    }

    @Override
    public String lowPrice() {
        return lowp;
    }

    @Override
    public String markUp() {
        return updownrate;
    }

    // 分时类图以昨收为中轴对称取上下限
    @Override
    public long maxPrice() {

        if(imageType == 0 || imageType == 23 ||
                imageType == 19 ||imageType == 18
                || imageType == 22 || imageType == 21) {
            // For RT-style types the range is mirrored around the previous close. With
            // lastClosePrice 100, maxPrice 102 and minPrice 95, 200 exceeds 197, so this returns
            // 105 and the range becomes 95 to 105, centred on 100.
            if(lastClosePrice != -1 && lastClosePrice * 2 > maxPrice + minPrice) {
               return lastClosePrice * 2 - minPrice;
            }
        }

        return maxPrice;
    }

    @Override
    public long maxVol() {
        return maxVol;
    }

    @Override
    public long minPrice() {
        if(imageType == 0 || imageType == 23 ||
                imageType == 19 ||imageType == 18
                || imageType == 22 || imageType == 21) {
            // Mirror of maxPrice: with lastClosePrice 100, maxPrice 104 and minPrice 98, 200 is
            // below 202, so this returns 96 and the range becomes 96 to 104.
            if(lastClosePrice != -1 && lastClosePrice * 2 < minPrice + maxPrice) {
                return lastClosePrice*2 - maxPrice;
            }
        }
        return minPrice;
    }

    @Override
    public String newPrice() {
        return newPrice;
    }

    public int oneDaySize() {
        return imageDataSize / 5;
    }

    @Override
    public String openPrice() {
        return openp;
    }

    @Override
    public String openState() {
        return openState;
    }

    @Override
    public String rise() {
        return updown;
    }

    public void setAskp(String askp) {
        this.askp = askp;
    }

    public void setAsks(String asks) {
        this.asks = asks;
    }

    public void setBasisNowV(String basisNowV) {
        this.basisNowV = basisNowV;
    }

    public void setBidp(String bidp) {
        this.bidp = bidp;
    }

    public void setBids(String bids) {
        this.bids = bids;
    }

    public void setContractid(String contractid) {
        this.contractid = contractid;
    }

    public void setDataCapacity(int count) {
        this.imageDataSize = count;
    }

    public void setDataCapacity(String count) {
        // Non-numeric text throws NumberFormatException, unlike setPoint.
        this.imageDataSize = Integer.valueOf(count);
    }

    public void setDaynight(String daynight) {
        this.daynight = daynight;
    }

    public void setFutureNowV(String futureNowV) {
        this.futureNowV = futureNowV;
    }

    public void setHighp(String highp) {
        this.highp = highp;
    }

    public void setImageEntity(ArrayList<StockImageElement> imageEntity) {
        this.imageEntity = imageEntity;
    }

    public void setLastClosePrice(long lastClosePrice) {
        this.lastClosePrice = lastClosePrice;
    }

    public void setLowp(String lowp) {
        this.lowp = lowp;
    }

    public void setMaxPrice(long maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMaxVol(long maxVol) {
        this.maxVol = maxVol;
    }

    public void setMinPrice(long minPrice) {
        this.minPrice = minPrice;
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public void setNowV(String nowV) {
        this.nowV = nowV;
    }

    public void setNsymbolname(String nsymbolname) {
        this.nsymbolname = nsymbolname;
    }

    public void setOpenState(String openState) {
        this.openState = openState;
    }

    public void setOpenp(String openp) {
        this.openp = openp;
    }

    public void setPoint(String point){
        try {
           this.point = Integer.valueOf(point);
        }catch(Exception e){
            // Any parse failure, including null input, leaves point at 0.
            this.point = 0;
        }

    }

    public void setPreclose(String preclose) {
        this.preclose = preclose;
        // Reads point at call time, so setPoint must already have run or the conversion uses the
        // earlier or default point.
        setLastClosePrice(ImageUtil.getStringToLong(preclose, getPoint()));
    }

    public void setScount(String scount) {
        this.scount = scount;
    }

    public void setSpotNowV(String spotNowV) {
        this.spotNowV = spotNowV;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTimesIndex(int[] timesIndex) {
        this.timesIndex = timesIndex;
    }

    public void setTimesText(String[] timesText) {
        this.timesText = timesText;
    }

    public void setTradeState(String tradeState) {
        this.tradeState = tradeState;
    }

    public void setTradeStateText(String tradeStateText) {
        this.tradeStateText = tradeStateText;
    }

    public void setUpdown(String updown) {
        this.updown = updown;
    }

    public void setUpdownrate(String updownrate) {
        this.updownrate = updownrate;
    }

    @Override
    public int size() {
        return imageEntity.size();
    }

    public void sort() {
        KlDateComparator comparator = new KlDateComparator();
        // Collections.sort is stable, so points with equal times keep their insertion order and
        // distinct then keeps the earlier one.
        Collections.sort(imageEntity, comparator);
    }

    @Override
    public String stockCode() {
        return symbol;
    }

    @Override
    public String stockMarkt() {
        // Returns the same symbol as stockCode.
        return symbol;
    }

    @Override
    public String stockName() {
        return nsymbolname;
    }

    @Override
    public String tradeState() {
        return tradeState;
    }

    @Override
    public String tradeStateText() {
        return tradeStateText;
    }
}
