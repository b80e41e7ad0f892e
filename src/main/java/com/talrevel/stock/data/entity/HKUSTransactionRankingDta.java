/*
 * Holds one page of a ranking response as plain fields with getters and setters, plus a nested row
 * type for each entry of changelist. No field carries a Gson @SerializedName. If Gson fills this
 * class, as it fills the annotated entities in this package, each JSON key must equal the field
 * name exactly, case included.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class HKUSTransactionRankingDta {

    /**
     * Int fields such as dir, page and pagesize stay 0 when their key is absent, so a missing
     * value and an explicit 0 cannot be told apart. When read by Gson, a numeric string is also
     * accepted here, but any other text makes parsing fail.
     */
    private int dir;
    private int page;
    private int pagesize;
    private String subtitle;
    private int subtype;
    private String title;
    private int type;
    /**
     * update and openstatus are kept as raw strings; nothing here parses or checks them, so
     * callers must handle null as well as any format.
     */
    private String update;
    private int version;
    private String openstatus;
    private int packType;
    /**
     * Null, not an empty list, when the key is absent, so callers should check before iterating.
     */
    private List<ChangelistBean> changelist;

    public int getDir() {
        return dir;
    }

    public void setDir(int dir) {
        this.dir = dir;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getOpenstatus() {
        return openstatus;
    }

    public void setOpenstatus(String openstatus) {
        this.openstatus = openstatus;
    }

    public int getPackType() {
        return packType;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    public List<ChangelistBean> getChangelist() {
        return changelist;
    }

    public void setChangelist(List<ChangelistBean> changelist) {
        this.changelist = changelist;
    }

    /**
     * One ranked entry. nowv and selectvalue are held as strings, so any sorting or arithmetic on
     * them needs parsing first. innercode, isDelay and market are ints here, while
     * HorizontalStockListData.ListBean stores innercode and market as strings.
     */
    public static class ChangelistBean {

        private int innercode;
        private int isDelay;
        private int market;
        private String nowv;
        private String selectvalue;
        private String selid;
        private String seltype;
        private String stockcode;
        private String stockname;

        public int getInnercode() {
            return innercode;
        }

        public void setInnercode(int innercode) {
            this.innercode = innercode;
        }

        public int getIsDelay() {
            return isDelay;
        }

        public void setIsDelay(int isDelay) {
            this.isDelay = isDelay;
        }

        public int getMarket() {
            return market;
        }

        public void setMarket(int market) {
            this.market = market;
        }

        public String getNowv() {
            return nowv;
        }

        public void setNowv(String nowv) {
            this.nowv = nowv;
        }

        public String getSelectvalue() {
            return selectvalue;
        }

        public void setSelectvalue(String selectvalue) {
            this.selectvalue = selectvalue;
        }

        public String getSelid() {
            return selid;
        }

        public void setSelid(String selid) {
            this.selid = selid;
        }

        public String getSeltype() {
            return seltype;
        }

        public void setSeltype(String seltype) {
            this.seltype = seltype;
        }

        public String getStockcode() {
            return stockcode;
        }

        public void setStockcode(String stockcode) {
            this.stockcode = stockcode;
        }

        public String getStockname() {
            return stockname;
        }

        public void setStockname(String stockname) {
            this.stockname = stockname;
        }
    }
}
