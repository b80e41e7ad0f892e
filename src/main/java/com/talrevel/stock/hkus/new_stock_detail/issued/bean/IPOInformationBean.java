package com.talrevel.stock.hkus.new_stock_detail.issued.bean;

import java.io.Serializable;
import java.util.List;

public class IPOInformationBean implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private IPOInformationBean.DataBean.InformationBean information;
        private List<IPOInformationBean.DataBean.InvestorsBean> investors;
        private String investorContent;
        private List<IPOInformationBean.DataBean.ManagersBean> managers;

        public IPOInformationBean.DataBean.InformationBean getInformation() {
            return information;
        }

        public List<IPOInformationBean.DataBean.InvestorsBean> getInvestors() {
            return investors;
        }

        public String getInvestorContent() {
            return investorContent;
        }

        public List<IPOInformationBean.DataBean.ManagersBean> getManagers() {
            return managers;
        }
    }

    public static class DataBean implements Serializable {

        public static class InformationBean implements Serializable {
            private String documentsUrl;

            public String getDocumentsUrl() {
                return documentsUrl;
            }
        }

        public static class InvestorsBean implements Serializable {
            private String name;
            private String subCount;
            private String subRatio;
            private String releaseDate;

            public String getName() {
                return name;
            }

            public String getSubCount() {
                return subCount;
            }

            public String getSubRatio() {
                return subRatio;
            }

            public String getReleaseDate() {
                return releaseDate;
            }
        }

        public static class ManagersBean implements Serializable {
            private String name;
            private String position;

            public String getName() {
                return name;
            }

            public String getPosition() {
                return position;
            }
        }
    }
}
