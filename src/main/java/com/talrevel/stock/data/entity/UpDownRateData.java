/*
 * Response shape carrying four counts of limit-up, limit-down, up and down stocks. DataBean
 * defines value equality over all four counts, so two beans with the same numbers are equal and
 * hash alike, which lets them be compared for change or used as keys.
 */
package com.talrevel.stock.data.entity;

public class UpDownRateData {

    public int code;
    public Object message;
    public DataBean data;

    public static class DataBean {

        public int limitup;
        public int limitdown;
        public int up;
        public int down;

        /**
         * The only constructor, so a DataBean can only be built with all four counts.
         */
        public DataBean(int limitup, int limitdown, int up, int down) {
            this.limitup = limitup;
            this.limitdown = limitdown;
            this.up = up;
            this.down = down;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Uses instanceof, so a subclass instance with the same four counts also counts as
            // equal.
            if (!(o instanceof DataBean)) return false;

            DataBean dataBean = (DataBean) o;

            if (limitup != dataBean.limitup) return false;
            if (limitdown != dataBean.limitdown) return false;
            if (up != dataBean.up) return false;
           return  down == dataBean.down;

        }

        @Override
        public int hashCode() {
            // Folds the four counts with multiplier 31; for 1, 2, 3, 4: 1, then 31+2=33, then
            // 33*31+3=1026, then 1026*31+4=31810.
            int result = limitup;
            result = 31 * result + limitdown;
            result = 31 * result + up;
            result = 31 * result + down;
            return result;
        }
    }
}
