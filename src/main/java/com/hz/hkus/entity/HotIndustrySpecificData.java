package com.hz.hkus.entity;

import java.io.Serializable;
import java.util.List;

public class HotIndustrySpecificData implements Serializable, RefreshListInterface {
    private List<HotIndustrySpecificData.HotlistsBean> hotlists;
    private int hasLevel1;

    public List<HotIndustrySpecificData.HotlistsBean> getHotlists() {
        return hotlists;
    }

    public int getHasLevel1() {
        return hasLevel1;
    }

    /** The rows of the first hot list. */
    @Override
    public List<HotIndustrySpecificData.HotlistsBean.ListsBean> getList() {
        return hotlists == null || hotlists.isEmpty() ? null : hotlists.get(0).getLists();
    }

    public static class HotlistsBean implements Serializable {
        private String bgurl;
        private String platename;
        private String updatedownrate;
        private String upnum;
        private String downnum;
        private String equalnum;
        private String describe;
        private List<HotIndustrySpecificData.HotlistsBean.ListsBean> lists;

        public String getBgurl() {
            return bgurl;
        }

        public String getPlatename() {
            return platename;
        }

        public String getUpdatedownrate() {
            return updatedownrate;
        }

        public String getUpnum() {
            return upnum;
        }

        public String getDownnum() {
            return downnum;
        }

        public String getEqualnum() {
            return equalnum;
        }

        public String getDescribe() {
            return describe;
        }

        public List<HotIndustrySpecificData.HotlistsBean.ListsBean> getLists() {
            return lists;
        }

        public static class ListsBean implements Serializable {
            private String hotcode;
            private String hotdetailedmarket;
            private String hotcodename;
            private String hotinnercode;
            private String seltype;
            private String selid;
            private int isDelay;
            private String hotcodeprice;
            private String hotcodeupdownrate;

            public String getHotcode() {
                return hotcode;
            }

            public String getHotdetailedmarket() {
                return hotdetailedmarket;
            }

            public String getHotcodename() {
                return hotcodename;
            }

            public String getHotinnercode() {
                return hotinnercode;
            }

            public String getSeltype() {
                return seltype;
            }

            public String getSelid() {
                return selid;
            }

            public int getIsDelay() {
                return isDelay;
            }

            public void setIsDelay(int isDelay) {
                this.isDelay = isDelay;
            }

            public String getHotcodeprice() {
                return hotcodeprice;
            }

            public String getHotcodeupdownrate() {
                return hotcodeupdownrate;
            }
        }
    }
}
