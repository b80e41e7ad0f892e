/*
 * Holds one finance response for a new-stock detail: a status code and message around a DataBean
 * with summary texts, the current list of agencies (marginInfo), an extra list (moreMarginInfo)
 * and a history block. The types are plain holders with getters and setters and no checks. Unset
 * fields keep Java defaults, so lists and strings may be null, numbers 0 and flags false.
 * FinanceOrganizationAdapter renders MarginInfoBeanX entries and FinanceMoreOrganizationAdapter
 * renders MoreMarginInfoBean entries.
 */
package com.talrevel.stock.hkus.new_stock_detail.finance.bean;

import java.util.List;

public class IPOFinanceBean {

    private int code;
    /**
     * May be null, so callers reading the nested lists must check it first.
     */
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Summary fields are kept as Strings ready for display, while showTab, maxLeverage and
     * isSubEnd are ints with no range enforced here.
     */
    public static class DataBean {

        private String disclaimer;
        private String forcastSubscribed;
        private String raiseMoney;
        private int showTab;
        private String subscribed;
        private String subscribedExplain;
        private String totalMargin;
        /**
         * Entries bound by FinanceOrganizationAdapter; its setNewData takes the maximum
         * latedMargin across this list to scale every bar.
         */
        private List<MarginInfoBeanX> marginInfo;
        /**
         * Entries bound by FinanceMoreOrganizationAdapter, which shows name, amount, rate and
         * change label but draws no bar.
         */
        private List<MoreMarginInfoBean> moreMarginInfo;
        private int maxLeverage;
        private String modifyTime;
        /**
         * A separate block whose amounts are doubles, unlike the String totals above.
         */
        private MarginInfoHistoryBean marginInfoHistory;
        private int isSubEnd;

        public String getDisclaimer() {
            return disclaimer;
        }

        public String getForcastSubscribed() {
            return forcastSubscribed;
        }

        public String getRaiseMoney() {
            return raiseMoney;
        }

        public int getShowTab() {
            return showTab;
        }

        public String getSubscribed() {
            return subscribed;
        }

        public String getSubscribedExplain() {
            return subscribedExplain;
        }

        public String getTotalMargin() {
            return totalMargin;
        }

        public List<MarginInfoBeanX> getMarginInfo() {
            return marginInfo;
        }

        public List<MoreMarginInfoBean> getMoreMarginInfo() {
            return moreMarginInfo;
        }

        public int getMaxLeverage() {
            return maxLeverage;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public MarginInfoHistoryBean getMarginInfoHistory() {
            return marginInfoHistory;
        }

        public int getIsSubEnd() {
            return isSubEnd;
        }

        public void setIsSubEnd(int isSubEnd) {
            this.isSubEnd = isSubEnd;
        }

        public void setDisclaimer(String disclaimer) {
            this.disclaimer = disclaimer;
        }

        public void setForcastSubscribed(String forcastSubscribed) {
            this.forcastSubscribed = forcastSubscribed;
        }

        public void setRaiseMoney(String raiseMoney) {
            this.raiseMoney = raiseMoney;
        }

        public void setShowTab(int showTab) {
            this.showTab = showTab;
        }

        public void setSubscribed(String subscribed) {
            this.subscribed = subscribed;
        }

        public void setSubscribedExplain(String subscribedExplain) {
            this.subscribedExplain = subscribedExplain;
        }

        public void setTotalMargin(String totalMargin) {
            this.totalMargin = totalMargin;
        }

        public void setMarginInfo(List<MarginInfoBeanX> marginInfo) {
            this.marginInfo = marginInfo;
        }

        public void setMoreMarginInfo(List<MoreMarginInfoBean> moreMarginInfo) {
            this.moreMarginInfo = moreMarginInfo;
        }

        public void setMaxLeverage(int maxLeverage) {
            this.maxLeverage = maxLeverage;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public void setMarginInfoHistory(MarginInfoHistoryBean marginInfoHistory) {
            this.marginInfoHistory = marginInfoHistory;
        }

        /**
         * Carries startDate and endDate as unparsed Strings, a numeric raiseMoney (a double,
         * whereas DataBean.raiseMoney is a String) and its own list of MarginInfoBean points.
         */
        public static class MarginInfoHistoryBean {

            private String endDate;
            private double raiseMoney;
            private String startDate;
            private List<MarginInfoBean> marginInfo;

            public String getEndDate() {
                return endDate;
            }

            public double getRaiseMoney() {
                return raiseMoney;
            }

            public String getStartDate() {
                return startDate;
            }

            public List<MarginInfoBean> getMarginInfo() {
                return marginInfo;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public void setRaiseMoney(double raiseMoney) {
                this.raiseMoney = raiseMoney;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public void setMarginInfo(List<MarginInfoBean> marginInfo) {
                this.marginInfo = marginInfo;
            }

            /**
             * One point in the history list: createTime as an unparsed String, plus latedMargin,
             * rate and rateForcast as doubles with no range checks.
             */
            public static class MarginInfoBean {

                private String createTime;
                private double latedMargin;
                private double rate;
                private double rateForcast;

                public String getCreateTime() {
                    return createTime;
                }

                public double getLatedMargin() {
                    return latedMargin;
                }

                public double getRate() {
                    return rate;
                }

                public double getRateForcast() {
                    return rateForcast;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setLatedMargin(double latedMargin) {
                    this.latedMargin = latedMargin;
                }

                public void setRate(double rate) {
                    this.rate = rate;
                }

                public void setRateForcast(double rateForcast) {
                    this.rateForcast = rateForcast;
                }
            }
        }

        /**
         * Row model for FinanceOrganizationAdapter, mixing received fields with two view-state
         * flags that the adapter reads on every bind.
         */
        public static class MarginInfoBeanX {

            /**
             * Preformatted change label. Null or empty hides it in the row, and a leading "-"
             * selects the falling icon instead of the rising one.
             */
            private String changeMarginShow;
            /**
             * Only the value 1 marks an expandable entry, whose name gets an arrow and a fixed
             * 48dp width. Any other value keeps wrap_content and no arrow.
             */
            private int isMore;
            /**
             * Numeric amount used for bar scaling: width = maxBarWidthPx × latedMargin ÷ largest
             * latedMargin in the list, so the largest entry gets the full bar.
             */
            private double latedMargin;
            /**
             * Display text for the amount, shown as given rather than formatted from latedMargin;
             * the two values are read independently.
             */
            private String latedMarginShow;
            /**
             * Shown with a percent sign appended by string concatenation, so 12.5 reads "12.5%"
             * and 12.0 reads "12.0%".
             */
            private double rate;
            private String ratingAgency;
            /**
             * When true the row's selected background is visible; the default is false.
             */
            private boolean isSelected; // 是否选中
            /**
             * Read only when isMore is 1: false shows the up arrow, true the down arrow.
             */
            private boolean isExpand; // 是否展开

            public String getChangeMarginShow() {
                return changeMarginShow;
            }

            public int getIsMore() {
                return isMore;
            }

            public double getLatedMargin() {
                return latedMargin;
            }

            public String getLatedMarginShow() {
                return latedMarginShow;
            }

            public double getRate() {
                return rate;
            }

            public String getRatingAgency() {
                return ratingAgency;
            }


            public boolean isSelected() {
                return isSelected;
            }

            public boolean isExpand() {
                return isExpand;
            }

            /**
             * Changing either flag does not redraw anything by itself; the row shows the new state
             * only on its next bind.
             */
            public void setExpand(boolean expand) {
                isExpand = expand;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public void setChangeMarginShow(String changeMarginShow) {
                this.changeMarginShow = changeMarginShow;
            }

            public void setIsMore(int isMore) {
                this.isMore = isMore;
            }

            public void setLatedMargin(double latedMargin) {
                this.latedMargin = latedMargin;
            }

            public void setLatedMarginShow(String latedMarginShow) {
                this.latedMarginShow = latedMarginShow;
            }

            public void setRate(double rate) {
                this.rate = rate;
            }

            public void setRatingAgency(String ratingAgency) {
                this.ratingAgency = ratingAgency;
            }
        }

        /**
         * Row model for FinanceMoreOrganizationAdapter, with the same received fields as
         * MarginInfoBeanX but no selection or expand flags, since those rows draw no bar or arrow.
         */
        public static class MoreMarginInfoBean {

            /**
             * Same display rules as in MarginInfoBeanX: empty hides the label, and a leading "-"
             * picks the falling icon.
             */
            private String changeMarginShow;
            private int isMore;
            private double latedMargin;
            private String latedMarginShow;
            /**
             * The row appends "%" to this value, so 3.0 reads "3.0%".
             */
            private double rate;
            private String ratingAgency;


            public String getChangeMarginShow() {
                return changeMarginShow;
            }

            public int getIsMore() {
                return isMore;
            }

            public double getLatedMargin() {
                return latedMargin;
            }

            public String getLatedMarginShow() {
                return latedMarginShow;
            }

            public double getRate() {
                return rate;
            }

            public String getRatingAgency() {
                return ratingAgency;
            }


            public void setChangeMarginShow(String changeMarginShow) {
                this.changeMarginShow = changeMarginShow;
            }

            public void setIsMore(int isMore) {
                this.isMore = isMore;
            }

            public void setLatedMargin(double latedMargin) {
                this.latedMargin = latedMargin;
            }

            public void setLatedMarginShow(String latedMarginShow) {
                this.latedMarginShow = latedMarginShow;
            }

            public void setRate(double rate) {
                this.rate = rate;
            }

            public void setRatingAgency(String ratingAgency) {
                this.ratingAgency = ratingAgency;
            }
        }
    }
}
