package com.talrevel.stock.data.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class HKSubmitted {

    private List<HKSubmitted.DataBean> data;

    public List<HKSubmitted.DataBean> getData() {
        return data;
    }

    public static class DataBean implements MultiItemEntity {

        /** 已递表列表的条目类型，与 TenderedNSAdapter.ITEM_TYPE 相同 */
        @Override
        public int getItemType() {
            return 1000;
        }

        private boolean show;
        private String documentsUrl;
        private String canView;
        private String postingDate;
        private String company;
        private int isHot;
        private String industryName;
        private List<HKSubmitted.DataBean.SponsorsBean> sponsors;
        private String summary;
        private String industryUrl;

        public String getCompany() {
            return company;
        }

        public String getDocumentsUrl() {
            return documentsUrl;
        }

        public String getIndustryName() {
            return industryName;
        }

        public String getIndustryUrl() {
            return industryUrl;
        }

        public int getIsHot() {
            return isHot;
        }

        public String getPostingDate() {
            return postingDate;
        }

        public List<HKSubmitted.DataBean.SponsorsBean> getSponsors() {
            return sponsors;
        }

        public String getSummary() {
            return summary;
        }

        public String isCanView() {
            return canView;
        }

        public boolean isShow() {
            return show;
        }

        public void setCanView(String canView) {
            this.canView = canView;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public static class SponsorsBean {

            private String name;
            private String sponsorUrl;

            public String getName() {
                return name;
            }

            public String getSponsorUrl() {
                return sponsorUrl;
            }
        }

        public static class updatedCan {
        }
    }

    public static class DataItem {

        private boolean show;
        private String documentsUrl;
        private String canView;

        public String getDocumentsUrl() {
            return documentsUrl;
        }

        public boolean isShow() {
            return show;
        }

        public void setCanView(String canView) {
            this.canView = canView;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }
}
