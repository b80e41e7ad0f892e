/*
 * Plain data holder for a ranking payload: a top-level object carrying an update string, an open
 * status, a list of index entries and a list of ranking groups, each group holding its own page,
 * sort and type settings plus a nested list of row entries. None of the classes has logic beyond
 * accessors; every field is private and is written and read only through its matching setter and
 * getter. Getters hand back the stored list references themselves, so a caller that edits a
 * returned list edits this object. Fields never set stay at Java defaults: 0 for int, null for
 * strings and lists.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * Root of the payload; its two lists are independent, so index entries and ranking groups are not
 * linked by position or key.
 */
public class USStockRankingData {

    private String update;
    /**
     * Held as int here, while the per-row openstatus in ListsBean is a String, so the two cannot
     * be compared without converting one of them.
     */
    private int openstatus;
    /**
     * Null until setIndexinfo is called; callers iterating it must check for null first.
     */
    private List<IndexinfoBean> indexinfo;
    /**
     * Each element is a separate ranking group with its own nested rows, so reaching a single row
     * takes two levels of list lookup.
     */
    private List<ListsBeanX> lists;

    /**
     * Returns the stored list itself rather than a copy.
     */
    public List<IndexinfoBean> getIndexinfo() {
        return indexinfo;
    }

    public List<ListsBeanX> getLists() {
        return lists;
    }

    public int getOpenstatus() {
        return openstatus;
    }

    public String getUpdate() {
        return update;
    }

    public void setIndexinfo(List<IndexinfoBean> indexinfo) {
        this.indexinfo = indexinfo;
    }

    public void setLists(List<ListsBeanX> lists) {
        this.lists = lists;
    }

    public void setOpenstatus(int openstatus) {
        this.openstatus = openstatus;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    /**
     * One index entry; several numeric-looking values are kept as strings, so any arithmetic on
     * them needs parsing and a plan for null or malformed text.
     */
    public static class IndexinfoBean {

        private String indexname;
        private int innercode;
        /**
         * market is a String here but an int in ListsBeanX and ListsBean, so matching entries
         * across these classes by market needs a conversion.
         */
        private String market;
        private String nowv;
        private String selid;
        private String seltype;
        private String stockcode;
        private int type;
        private String updown;
        private String updownrate;

        public String getIndexname() {
            return indexname;
        }

        public int getInnercode() {
            return innercode;
        }

        public String getMarket() {
            return market;
        }

        public String getNowv() {
            return nowv;
        }

        public String getSelid() {
            return selid;
        }

        public String getSeltype() {
            return seltype;
        }

        public String getStockcode() {
            return stockcode;
        }

        public int getType() {
            return type;
        }

        public String getUpdown() {
            return updown;
        }

        public String getUpdownrate() {
            return updownrate;
        }

        public void setIndexname(String indexname) {
            this.indexname = indexname;
        }

        public void setInnercode(int innercode) {
            this.innercode = innercode;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setNowv(String nowv) {
            this.nowv = nowv;
        }

        public void setSelid(String selid) {
            this.selid = selid;
        }

        public void setSeltype(String seltype) {
            this.seltype = seltype;
        }

        public void setStockcode(String stockcode) {
            this.stockcode = stockcode;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdown(String updown) {
            this.updown = updown;
        }

        public void setUpdownrate(String updownrate) {
            this.updownrate = updownrate;
        }
    }

    /**
     * A ranking group: its settings fields describe how its nested lists were requested or
     * ordered, and they travel with the rows they apply to.
     */
    public static class ListsBeanX {

        private int dir;
        private int market;
        /**
         * page and pagesize are strings, so paging math such as computing the next page requires
         * parsing them first.
         */
        private String page;
        private String pagesize;
        /**
         * sorttype is an int at this level but a String inside each ListsBean row.
         */
        private int sorttype;
        private String title;
        private int type;
        /**
         * Rows of this group; null until setLists is called, so an unset group cannot be told
         * apart from one whose list was never supplied.
         */
        private List<ListsBean> lists;

        public int getDir() {
            return dir;
        }

        /**
         * Returns the stored row list directly, so changes made through it show up in this group.
         */
        public List<ListsBean> getLists() {
            return lists;
        }

        public int getMarket() {
            return market;
        }

        public String getPage() {
            return page;
        }

        public String getPagesize() {
            return pagesize;
        }

        public int getSorttype() {
            return sorttype;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setDir(int dir) {
            this.dir = dir;
        }

        public void setLists(List<ListsBean> lists) {
            this.lists = lists;
        }

        public void setMarket(int market) {
            this.market = market;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setPagesize(String pagesize) {
            this.pagesize = pagesize;
        }

        public void setSorttype(int sorttype) {
            this.sorttype = sorttype;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * One ranking row; only curvol, innercode, isDelay and market are ints, and every other
         * value is a String, so sorting or comparing by any other value must parse it first or it
         * will order as text.
         */
        public static class ListsBean {

            private String amplitude;
            /**
             * The four int fields here read as 0 when absent, so a missing value and a real zero
             * look the same.
             */
            private int curvol;
            private int innercode;
            /**
             * Named isDelay but typed int, not boolean; the getter is getIsDelay and returns that
             * int unchanged.
             */
            private int isDelay;
            private String litotalvaluetrade;
            private String litotalvolumetrade;
            private int market;
            private String nowv;
            /**
             * A String in each row, unlike the int openstatus on USStockRankingData.
             */
            private String openstatus;
            private String pettm;
            private String preclose;
            private String qratio;
            private String raiserate;
            private String selid;
            private String seltype;
            /**
             * A String per row, whereas the enclosing ListsBeanX keeps sorttype as an int.
             */
            private String sorttype;
            private String stockcode;
            private String stockname;
            private String totalstockvalue;
            private String turnoverrate;
            private String updown;
            private String updownrate;
            private String wratio;

            public String getAmplitude() {
                return amplitude;
            }

            public int getCurvol() {
                return curvol;
            }

            public int getInnercode() {
                return innercode;
            }

            public int getIsDelay() {
                return isDelay;
            }

            public String getLitotalvaluetrade() {
                return litotalvaluetrade;
            }

            public String getLitotalvolumetrade() {
                return litotalvolumetrade;
            }

            public int getMarket() {
                return market;
            }

            public String getNowv() {
                return nowv;
            }

            public String getOpenstatus() {
                return openstatus;
            }

            public String getPettm() {
                return pettm;
            }

            public String getPreclose() {
                return preclose;
            }

            public String getQratio() {
                return qratio;
            }

            public String getRaiserate() {
                return raiserate;
            }

            public String getSelid() {
                return selid;
            }

            public String getSeltype() {
                return seltype;
            }

            public String getSorttype() {
                return sorttype;
            }

            public String getStockcode() {
                return stockcode;
            }

            public String getStockname() {
                return stockname;
            }

            public String getTotalstockvalue() {
                return totalstockvalue;
            }

            public String getTurnoverrate() {
                return turnoverrate;
            }

            public String getUpdown() {
                return updown;
            }

            public String getUpdownrate() {
                return updownrate;
            }

            public String getWratio() {
                return wratio;
            }

            public void setAmplitude(String amplitude) {
                this.amplitude = amplitude;
            }

            public void setCurvol(int curvol) {
                this.curvol = curvol;
            }

            public void setInnercode(int innercode) {
                this.innercode = innercode;
            }

            public void setIsDelay(int isDelay) {
                this.isDelay = isDelay;
            }

            public void setLitotalvaluetrade(String litotalvaluetrade) {
                this.litotalvaluetrade = litotalvaluetrade;
            }

            public void setLitotalvolumetrade(String litotalvolumetrade) {
                this.litotalvolumetrade = litotalvolumetrade;
            }

            public void setMarket(int market) {
                this.market = market;
            }

            public void setNowv(String nowv) {
                this.nowv = nowv;
            }

            public void setOpenstatus(String openstatus) {
                this.openstatus = openstatus;
            }

            public void setPettm(String pettm) {
                this.pettm = pettm;
            }

            public void setPreclose(String preclose) {
                this.preclose = preclose;
            }

            public void setQratio(String qratio) {
                this.qratio = qratio;
            }

            public void setRaiserate(String raiserate) {
                this.raiserate = raiserate;
            }

            public void setSelid(String selid) {
                this.selid = selid;
            }

            public void setSeltype(String seltype) {
                this.seltype = seltype;
            }

            public void setSorttype(String sorttype) {
                this.sorttype = sorttype;
            }

            public void setStockcode(String stockcode) {
                this.stockcode = stockcode;
            }

            public void setStockname(String stockname) {
                this.stockname = stockname;
            }

            public void setTotalstockvalue(String totalstockvalue) {
                this.totalstockvalue = totalstockvalue;
            }

            public void setTurnoverrate(String turnoverrate) {
                this.turnoverrate = turnoverrate;
            }

            public void setUpdown(String updown) {
                this.updown = updown;
            }

            public void setUpdownrate(String updownrate) {
                this.updownrate = updownrate;
            }

            public void setWratio(String wratio) {
                this.wratio = wratio;
            }
        }
    }
}
