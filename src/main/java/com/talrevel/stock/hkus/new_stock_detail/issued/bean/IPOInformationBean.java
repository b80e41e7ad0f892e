package com.talrevel.stock.hkus.new_stock_detail.issued.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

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
            /** The basic issue-information rows (name, value, value type) as the server sends them. */
            private List<IssuedBasicInfoBean> infoList;

            public List<IssuedBasicInfoBean> getInfoList() {
                return infoList;
            }

            public String getDocumentsUrl() {
                return documentsUrl;
            }
        }

        public static class InvestorsBean implements Serializable, MultiItemEntity {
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

            /** 基石投资者条目，与 IssuedInvestorAdapter 注册的类型相同 */
            @Override
            public int getItemType() {
                return 8338;
            }
        }

        public static class ManagersBean implements Serializable, MultiItemEntity {
            private String name;
            private String position;

            public String getName() {
                return name;
            }

            public String getPosition() {
                return position;
            }

            /** 管理层条目，与 IssuedManagerAdapter 注册的类型相同 */
            @Override
            public int getItemType() {
                return 8336;
            }
        }
    }
}
