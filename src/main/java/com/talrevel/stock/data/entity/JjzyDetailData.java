/*
 * Wraps a public data field whose DataBean pairs an UpDownDetailData.DataBean under distributedto
 * with a boolean isopen; getters and setters only, so unset values stay null or false.
 */
package com.talrevel.stock.data.entity;

public class JjzyDetailData {
    public DataBean data;

    public static class DataBean {
        private UpDownDetailData.DataBean distributedto;
        private boolean isopen;

        public UpDownDetailData.DataBean getDistributedto() {
            return distributedto;
        }

        public boolean isIsopen() {
            return isopen;
        }

        public void setDistributedto(UpDownDetailData.DataBean distributedto) {
            this.distributedto = distributedto;
        }

        public void setIsopen(boolean isopen) {
            this.isopen = isopen;
        }
    }
}
