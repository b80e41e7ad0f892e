/*
 * Carries five ask and five bid levels as separate price and volume strings and turns them into
 * the ten-entry TradePositionData list that DetailFiveData holds. getFiveList builds that list on
 * first use when the parent's list is empty and stores it with setFiveList, so later calls return
 * the stored list. The list runs from the fifth ask down to the first ask, then from the first bid
 * to the fifth bid, matching the row labels of TradeNormalAFiveAdapter.
 */
package com.talrevel.trade.normal.entity;

import com.talrevel.stock.data.entity.DetailFiveData;
import com.talrevel.stock.data.entity.TradePositionData;
import com.talrevel.base.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeNormalDetailFiveData extends DetailFiveData {
    /**
     * Price (p) and volume (v) of each level, kept as strings and copied unchanged into
     * TradePositionData; a level left null yields an entry with null price or volume rather than
     * being omitted.
     */
    private String ask1p;
    private String ask1v;
    private String ask2p;
    private String ask2v;
    private String ask3p;
    private String ask3v;
    private String ask4p;
    private String ask4v;
    private String ask5p;
    private String ask5v;
    private String bid1p;
    private String bid1v;
    private String bid2p;
    private String bid2v;
    private String bid3p;
    private String bid3v;
    private String bid4p;
    private String bid4v;
    private String bid5p;
    private String bid5v;
    // The day's volume and the quote time (litotalvolumetrade, time) are DetailFiveData's: one field of each name.

    private void genrateBidaskListsByAdishes() {
        // One entry is built per level regardless of content, so the result always has ten
        // entries.
        List<TradePositionData> bidList = new ArrayList<>();

        //卖出开始
        TradePositionData positionAsk1 = new TradePositionData();
        positionAsk1.setPrice(ask1p);
        positionAsk1.setVol(ask1v);

        TradePositionData positionAsk2 = new TradePositionData();
        positionAsk2.setPrice(ask2p);
        positionAsk2.setVol(ask2v);

        TradePositionData positionAsk3 = new TradePositionData();
        positionAsk3.setPrice(ask3p);
        positionAsk3.setVol(ask3v);

        TradePositionData positionAsk4 = new TradePositionData();
        positionAsk4.setPrice(ask4p);
        positionAsk4.setVol(ask4v);

        TradePositionData positionAsk5 = new TradePositionData();
        positionAsk5.setPrice(ask5p);
        positionAsk5.setVol(ask5v);
//        卖出结束

//        买入开始
        TradePositionData positionBid1 = new TradePositionData();
        positionBid1.setPrice(bid1p);
        positionBid1.setVol(bid1v);

        TradePositionData positionBid2 = new TradePositionData();
        positionBid2.setPrice(bid2p);
        positionBid2.setVol(bid2v);

        TradePositionData positionBid3 = new TradePositionData();
        positionBid3.setPrice(bid3p);
        positionBid3.setVol(bid3v);

        TradePositionData positionBid4 = new TradePositionData();
        positionBid4.setPrice(bid4p);
        positionBid4.setVol(bid4v);

        TradePositionData positionBid5 = new TradePositionData();
        positionBid5.setPrice(bid5p);
        positionBid5.setVol(bid5v);

//        买入结束

        //        这样写是显示(卖5~卖1，买1~买5)
        bidList.add(positionAsk5);
        bidList.add(positionAsk4);
        bidList.add(positionAsk3);
        bidList.add(positionAsk2);
        bidList.add(positionAsk1);

        // Bid1 lands at index 5, right after ask1 at index 4, so the split between asks and bids
        // falls between indices 4 and 5.
        bidList.add(positionBid1);
        bidList.add(positionBid2);
        bidList.add(positionBid3);
        bidList.add(positionBid4);
        bidList.add(positionBid5);

        // Stored in the parent so getFiveList returns it from then on without rebuilding.
        setFiveList(bidList);

    }

    /**
     * Getters return the raw fields, not values from the list built by getFiveList.
     */
    public String getAsk1p() {
        return ask1p;
    }

    public String getAsk1v() {
        return ask1v;
    }

    public String getAsk2p() {
        return ask2p;
    }

    public String getAsk2v() {
        return ask2v;
    }

    public String getAsk3p() {
        return ask3p;
    }

    public String getAsk3v() {
        return ask3v;
    }

    public String getAsk4p() {
        return ask4p;
    }

    public String getAsk4v() {
        return ask4v;
    }

    public String getAsk5p() {
        return ask5p;
    }

    public String getAsk5v() {
        return ask5v;
    }

    public String getBid1p() {
        return bid1p;
    }

    public String getBid1v() {
        return bid1v;
    }

    public String getBid2p() {
        return bid2p;
    }

    public String getBid2v() {
        return bid2v;
    }

    public String getBid3p() {
        return bid3p;
    }

    public String getBid3v() {
        return bid3v;
    }

    public String getBid4p() {
        return bid4p;
    }

    public String getBid4v() {
        return bid4v;
    }

    public String getBid5p() {
        return bid5p;
    }

    public String getBid5v() {
        return bid5v;
    }

    @Override
    public List<TradePositionData> getFiveList() {
        // When CollectionUtils reports the parent's list empty, the list is generated from the
        // level fields and read back; e.g. a quote with only setAsk1p and setAsk1v called gives
        // ten entries, index 4 holding those values and the other nine null prices and volumes.
        List<TradePositionData> fiveDatas = super.getFiveList();
        if (CollectionUtils.isEmpty(fiveDatas)) {
            genrateBidaskListsByAdishes();
            fiveDatas = super.getFiveList();
        }
        return fiveDatas;
    }

    /**
     * Level setters only update fields: once getFiveList has stored a non-empty list, later
     * changes here are not reflected in it.
     */
    public void setAsk1p(String ask1p) {
        this.ask1p = ask1p;
    }

    public void setAsk1v(String ask1v) {
        this.ask1v = ask1v;
    }

    public void setAsk2p(String ask2p) {
        this.ask2p = ask2p;
    }

    public void setAsk2v(String ask2v) {
        this.ask2v = ask2v;
    }

    public void setAsk3p(String ask3p) {
        this.ask3p = ask3p;
    }

    public void setAsk3v(String ask3v) {
        this.ask3v = ask3v;
    }

    public void setAsk4p(String ask4p) {
        this.ask4p = ask4p;
    }

    public void setAsk4v(String ask4v) {
        this.ask4v = ask4v;
    }

    public void setAsk5p(String ask5p) {
        this.ask5p = ask5p;
    }

    public void setAsk5v(String ask5v) {
        this.ask5v = ask5v;
    }

    public void setBid1p(String bid1p) {
        this.bid1p = bid1p;
    }

    public void setBid1v(String bid1v) {
        this.bid1v = bid1v;
    }

    public void setBid2p(String bid2p) {
        this.bid2p = bid2p;
    }

    public void setBid2v(String bid2v) {
        this.bid2v = bid2v;
    }

    public void setBid3p(String bid3p) {
        this.bid3p = bid3p;
    }

    public void setBid3v(String bid3v) {
        this.bid3v = bid3v;
    }

    public void setBid4p(String bid4p) {
        this.bid4p = bid4p;
    }

    public void setBid4v(String bid4v) {
        this.bid4v = bid4v;
    }

    public void setBid5p(String bid5p) {
        this.bid5p = bid5p;
    }

    public void setBid5v(String bid5v) {
        this.bid5v = bid5v;
    }



}
