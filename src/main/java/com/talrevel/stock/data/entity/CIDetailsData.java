package com.talrevel.stock.data.entity;

import java.util.List;

public class CIDetailsData {

    private CIDetailsData.CombriefBean combrief;
    private CIDetailsData.Mainsector mainsector;
    private CIDetailsData.Senior senior;

    public CIDetailsData.CombriefBean getCombrief() {
        return combrief;
    }

    public CIDetailsData.Mainsector getMainsector() {
        return mainsector;
    }

    public CIDetailsData.Senior getSenior() {
        return senior;
    }

    public static class MainsectorBean {


        public static class ListBeanX {

            private String date;
            private List<List<List<String>>> mainSectorsList;

            public String getDate() {
                return date;
            }

            public List<List<List<String>>> getMainSectorsList() {
                return mainSectorsList;
            }
        }
    }

    public static class CombriefBean {

        private List<CIDetailsData.CombriefBean.ListBean> list;

        public List<CIDetailsData.CombriefBean.ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String key;
            private String val;
            private boolean expanded;

            public String getKey() {
                return key;
            }

            public String getVal() {
                return val;
            }

            public void setExpanded(boolean expanded) {
                this.expanded = expanded;
            }
        }
    }

    public static class Mainsector {

        private List<CIDetailsData.MainsectorBean.ListBeanX> list;

        public List<CIDetailsData.MainsectorBean.ListBeanX> getList() {
            return list;
        }
    }

    public static class Senior {

        private List<List<String>> list;

        public List<List<String>> getList() {
            return list;
        }
    }
}
