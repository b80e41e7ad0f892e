/*
 * Holds a quote for one stock as strings: five ask levels and five bid levels, each with a price
 * and a volume, plus the current price, the name and code, lend and repay dates, and several int
 * fields. getItems turns the ten levels into a cached list of DataItem rows, with asks from level
 * 5 down to 1 followed by bids from 1 up to 5. Apart from getItems, the accessors store and return
 * fields unchanged.
 */
package com.tordevik.trade.data.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BonusRepoData {
    private String stockcode;
    /**
     * Ask level fields come in pairs: askNp becomes the price and askNv the volume of that level's
     * DataItem.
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
    /**
     * Bid level fields pair up the same way, bidNp as the price and bidNv as the volume.
     */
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
    /**
     * Prices and volumes stay strings, so parsing and number checks are left to callers.
     */
    private String nowpx;
    private int innercode;
    private String stockname;
    private int market;
    private int shsz;
    private String lenddate;
    private String repaydate;
    private String update;
    private int period;
    /**
     * Cache filled on the first call to getItems; it stays null until then.
     */
    private List<DataItem> items;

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

    public int getInnercode() {
        return innercode;
    }

    /**
     * Builds the ten rows only when no valid cache exists, then hands back the same list on later
     * calls.
     */
    public List<DataItem> getItems() {
        // The list is rebuilt when it is null or does not hold exactly 10 rows; a full 10-row
        // cache is reused, so ask or bid values set after the first build do not appear in it.
        if(items == null || items.size() != 10) {
            items = new ArrayList<>();
            DataItem item = new DataItem("借出1", ask1p, ask1v);
            items.add(item);
            item = new DataItem("借出2", ask2p, ask2v);
            items.add(item);
            item = new DataItem("借出3", ask3p, ask3v);
            items.add(item);
            item = new DataItem("借出4", ask4p, ask4v);
            items.add(item);
            item = new DataItem("借出5", ask5p, ask5v);
            items.add(item);
            // Reversing the five ask rows gives the order 借出5, 4, 3, 2, 1, so the level nearest
            // the bids sits at index 4.
            Collections.reverse(items);
            // Bid rows are added after the reversal and keep ascending order, so index 5 is 借入1
            // and index 9 is 借入5.
            item = new DataItem("借入1", bid1p, bid1v);
            items.add(item);
            item = new DataItem("借入2", bid2p, bid2v);
            items.add(item);
            item = new DataItem("借入3", bid3p, bid3v);
            items.add(item);
            item = new DataItem("借入4", bid4p, bid4v);
            items.add(item);
            item = new DataItem("借入5", bid5p, bid5v);
            items.add(item);
        }
        // The live list is returned, so edits made by a caller stay in the cache.
        return items;
    }

    public String getLenddate() {
        return lenddate;
    }

    public int getMarket() {
        return market;
    }

    public String getNowpx() {
        return nowpx;
    }

    public int getPeriod() {
        return period;
    }

    public String getRepaydate() {
        return repaydate;
    }

    public int getShsz() {
        return shsz;
    }

    public String getStockcode() {
        return stockcode;
    }

    public String getStockname() {
        return stockname;
    }

    public String getUpdate() {
        return update;
    }

    /**
     * Setters change only the single field; they do not clear items, so a cache that has already
     * been built keeps its earlier values.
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

    public void setInnercode(int innercode) {
        this.innercode = innercode;
    }

    public void setLenddate(String lenddate) {
        this.lenddate = lenddate;
    }

    public void setMarket(int market) {
        this.market = market;
    }

    public void setNowpx(String nowpx) {
        this.nowpx = nowpx;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setRepaydate(String repaydate) {
        this.repaydate = repaydate;
    }

    public void setShsz(int shsz) {
        this.shsz = shsz;
    }

    public void setStockcode(String stockcode) {
        this.stockcode = stockcode;
    }

    public void setStockname(String stockname) {
        this.stockname = stockname;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    /**
     * One row of the ten-level table: a label plus the price and volume strings taken when
     * getItems built it. Later changes to the outer object's fields do not reach it.
     */
    public static class DataItem {
        String name;
        String price;
        String vol;

        public DataItem(String name, String price, String vol) {
            this.name = name;
            this.price = price;
            this.vol = vol;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getVol() {
            return vol;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setVol(String vol) {
            this.vol = vol;
        }
    }
}
