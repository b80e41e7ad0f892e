/*
 * Holds five ask levels and five bid levels, each as a price and a volume string, along with other
 * quote strings and a list of TransactionEntity records. getFiveEntities turns the ten price and
 * volume pairs into an ordered list of labelled FiveEntity rows and caches that list for later
 * calls. Values are never parsed or checked here, so unset levels appear as null price and volume
 * in the rows.
 */
package com.tordevik.trade.data.entity;

import java.util.ArrayList;
import java.util.List;

public class QuoteFiveEntity {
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
    private String innervol;
    private String outervol;
    private String time;
    /**
     * Stored and returned as the same list reference. It stays null until setTransaction is
     * called.
     */
    private List<TransactionEntity> transaction;
    private String wb;
    private String wc;
    /**
     * Cache filled by getFiveEntities. It has no setter, and only a null or empty list causes it
     * to be rebuilt.
     */
    private List<FiveEntity> mFiveEntities;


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

    /**
     * Returns the cached list when it holds any rows. Once built, later setAsk or setBid calls do
     * not show up in the rows until the list is emptied, because the cache is never refreshed. The
     * returned list is the cached object itself, so clearing it forces a rebuild on the next call.
     */
    public List<FiveEntity> getFiveEntities() {
        if (mFiveEntities != null && !mFiveEntities.isEmpty()) {
            return mFiveEntities;
        }
        // Builds a fresh list of exactly ten rows, replacing any empty list that was there.
        mFiveEntities = new ArrayList<>();
        // Ask levels are added from the fifth down to the first, so the lowest-numbered ask sits
        // next to the first bid in the middle of the list.
        mFiveEntities.add(new FiveEntity("卖5", getAsk5p(), getAsk5v()));
        mFiveEntities.add(new FiveEntity("卖4", getAsk4p(), getAsk4v()));
        mFiveEntities.add(new FiveEntity("卖3", getAsk3p(), getAsk3v()));
        mFiveEntities.add(new FiveEntity("卖2", getAsk2p(), getAsk2v()));
        mFiveEntities.add(new FiveEntity("卖1", getAsk1p(), getAsk1v()));
        // Bid levels follow from the first to the fifth, making indexes 0 to 4 the asks labelled
        // "卖" and indexes 5 to 9 the bids labelled "买".
        mFiveEntities.add(new FiveEntity("买1", getBid1p(), getBid1v()));
        mFiveEntities.add(new FiveEntity("买2", getBid2p(), getBid2v()));
        mFiveEntities.add(new FiveEntity("买3", getBid3p(), getBid3v()));
        mFiveEntities.add(new FiveEntity("买4", getBid4p(), getBid4v()));
        mFiveEntities.add(new FiveEntity("买5", getBid5p(), getBid5v()));
        return mFiveEntities;
    }

    public String getInnervol() {
        return innervol;
    }

    public String getOutervol() {
        return outervol;
    }

    public String getTime() {
        return time;
    }

    public List<TransactionEntity> getTransaction() {
        return transaction;
    }

    public String getWb() {
        return wb;
    }

    public String getWc() {
        return wc;
    }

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

    public void setInnervol(String innervol) {
        this.innervol = innervol;
    }

    public void setOutervol(String outervol) {
        this.outervol = outervol;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTransaction(List<TransactionEntity> transaction) {
        this.transaction = transaction;
    }

    public void setWb(String wb) {
        this.wb = wb;
    }

    public void setWc(String wc) {
        this.wc = wc;
    }

    /**
     * One trade record with four string values, filled only through its setters.
     */
    public static class TransactionEntity {
        private String bs;
        private String price;
        private String time;
        private String vol;

        public String getBs() {
            return bs;
        }

        public String getPrice() {
            return price;
        }

        public String getTime() {
            return time;
        }

        public String getVol() {
            return vol;
        }

        public void setBs(String bs) {
            this.bs = bs;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setVol(String vol) {
            this.vol = vol;
        }
    }

    /**
     * One labelled row of the ten-row list built by getFiveEntities. The no-argument constructor
     * leaves all three values null.
     */
    public static class FiveEntity {
        private String label;
        private String vol;
        private String price;

        public FiveEntity() {
        }

        /**
         * Arguments come as label, price, vol, while the fields are declared label, vol, price.
         * Callers must pass price before volume, as getFiveEntities does.
         */
        public FiveEntity(String label, String price, String vol) {
            this.label = label;
            this.vol = vol;
            this.price = price;
        }

        public String getLabel() {
            return label;
        }

        public String getPrice() {
            return price;
        }

        public String getVol() {
            return vol;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setVol(String vol) {
            this.vol = vol;
        }
    }
}
