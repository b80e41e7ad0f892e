/*
 * Describes a nested response. The top level carries openstatus, packType and version plus a list
 * of HotlistsBean, each with its own page fields and a list of ListsBean entries. Reading a single
 * entry means walking hotlists, then lists, and either list may be null when its key is absent.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class HotIndustrySpecificData {

    private String openstatus;
    /**
     * Int fields default to 0 when missing, so a 0 here does not prove the key was sent.
     */
    private int packType;
    private int version;
    private List<HotlistsBean> hotlists;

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

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<HotlistsBean> getHotlists() {
        return hotlists;
    }

    public void setHotlists(List<HotlistsBean> hotlists) {
        this.hotlists = hotlists;
    }

    /**
     * One element of hotlists, with plateid as an int and the rest of its scalar values as
     * strings.
     */
    public static class HotlistsBean {

        private int plateid;
        /**
         * page and pagesize are Strings here but ints in HKUSTransactionRankingDta, so paging code
         * shared across the two must convert.
         */
        private String page;
        private String pagesize;
        private String platename;
        /**
         * updatedownrate is kept as text, so sorting by it needs parsing and a null check first.
         */
        private String updatedownrate;
        /**
         * Entries of this group; null rather than empty when the key is missing.
         */
        private List<ListsBean> lists;

        public int getPlateid() {
            return plateid;
        }

        public void setPlateid(int plateid) {
            this.plateid = plateid;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getPagesize() {
            return pagesize;
        }

        public void setPagesize(String pagesize) {
            this.pagesize = pagesize;
        }

        public String getPlatename() {
            return platename;
        }

        public void setPlatename(String platename) {
            this.platename = platename;
        }

        public String getUpdatedownrate() {
            return updatedownrate;
        }

        public void setUpdatedownrate(String updatedownrate) {
            this.updatedownrate = updatedownrate;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public void setLists(List<ListsBean> lists) {
            this.lists = lists;
        }

        /**
         * One entry. hotcode, hotcodename, hotcodeprice and hotcodeupdownrate are strings, while
         * hotdetailedmarket, hotinnercode and isDelay are ints that read as 0 when absent.
         */
        public static class ListsBean {

            private String hotcode;
            private String hotcodename;
            /**
             * The price is a String, not a number, so formatting and comparison are left to the
             * caller.
             */
            private String hotcodeprice;
            private String hotcodeupdownrate;
            private int hotdetailedmarket;
            private int hotinnercode;
            private int isDelay;
            /**
             * selid and seltype are Strings here, as in the other entry types of this package, so
             * values can pass between them unchanged.
             */
            private String selid;
            private String seltype;

            public String getHotcode() {
                return hotcode;
            }

            public void setHotcode(String hotcode) {
                this.hotcode = hotcode;
            }

            public String getHotcodename() {
                return hotcodename;
            }

            public void setHotcodename(String hotcodename) {
                this.hotcodename = hotcodename;
            }

            public String getHotcodeprice() {
                return hotcodeprice;
            }

            public void setHotcodeprice(String hotcodeprice) {
                this.hotcodeprice = hotcodeprice;
            }

            public String getHotcodeupdownrate() {
                return hotcodeupdownrate;
            }

            public void setHotcodeupdownrate(String hotcodeupdownrate) {
                this.hotcodeupdownrate = hotcodeupdownrate;
            }

            public int getHotdetailedmarket() {
                return hotdetailedmarket;
            }

            public void setHotdetailedmarket(int hotdetailedmarket) {
                this.hotdetailedmarket = hotdetailedmarket;
            }

            public int getHotinnercode() {
                return hotinnercode;
            }

            public void setHotinnercode(int hotinnercode) {
                this.hotinnercode = hotinnercode;
            }

            public int getIsDelay() {
                return isDelay;
            }

            public void setIsDelay(int isDelay) {
                this.isDelay = isDelay;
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
        }

    }
}
