package com.talrevel.stock.data.entity;

import java.util.List;

public class USHotETFData {

    private List<USHotETFData.Typelist> typelists;
    private List<USHotETFData.Hotlist> hotlists;

    public List<USHotETFData.Hotlist> getHotlists() {
        return hotlists;
    }

    public List<USHotETFData.Typelist> getTypelists() {
        return typelists;
    }

    public static class TypelistsBean {


        public static class ListsBean {

            private String subtypename;
            private int subtype;

            public int getSubtype() {
                return subtype;
            }

            public String getSubtypename() {
                return subtypename;
            }
        }
    }

    public static class HotlistsBean {


        public static class ListsBeanXX {


            public static class ListsBeanX {

                private String stockname;
                private String nowv;
                private String updownrate;
                private String stockcode;
                private String market;
                private String innercode;
                private String seltype;
                private String selid;

                public String getInnercode() {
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

                public String getStockname() {
                    return stockname;
                }

                public String getUpdownrate() {
                    return updownrate;
                }
            }
        }
    }

    public static class Typelist {

        private List<USHotETFData.TypelistsBean.ListsBean> lists;

        public List<USHotETFData.TypelistsBean.ListsBean> getLists() {
            return lists;
        }
    }

    public static class Hotlist {

        private String briefinfo;
        private String introkey;
        private String introinfo;
        private List<USHotETFData.Hotlist.ListBean> lists;

        public String getBriefinfo() {
            return briefinfo;
        }

        public String getIntroinfo() {
            return introinfo;
        }

        public String getIntrokey() {
            return introkey;
        }

        public List<USHotETFData.Hotlist.ListBean> getLists() {
            return lists;
        }

        public static class ListBean {

            private List<USHotETFData.HotlistsBean.ListsBeanXX.ListsBeanX> lists;
            private String title;
            private int subtype;
            private int dir;

            public int getDir() {
                return dir;
            }

            public List<USHotETFData.HotlistsBean.ListsBeanXX.ListsBeanX> getLists() {
                return lists;
            }

            public int getSubtype() {
                return subtype;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
