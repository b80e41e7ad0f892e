/*
 * Holds a response made of an int code, a message and a DataBean. The DataBean carries a content
 * string and a list of EndTimeListBean entries, each with an int brokerType, a countdownText, an
 * endMessage and an int isFinish. All three types are getter/setter holders with no logic, so
 * nothing here checks code before data is read. An unset list or bean stays null, and unset ints
 * read 0.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * 抢购结束倒计时
 */

public class IPOEndTimeData {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without an enclosing IPOEndTimeData instance.
     */
    public static class DataBean {

        private String content;
        private List<EndTimeListBean> endTimeList;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<EndTimeListBean> getEndTimeList() {
            return endTimeList;
        }

        /**
         * Keeps the given list by reference rather than copying it, so later changes to that list
         * show through getEndTimeList.
         */
        public void setEndTimeList(List<EndTimeListBean> endTimeList) {
            this.endTimeList = endTimeList;
        }

        public static class EndTimeListBean {

            private int brokerType;
            private String countdownText;
            private String endMessage;
            private int isFinish;

            public int getBrokerType() {
                return brokerType;
            }

            public void setBrokerType(int brokerType) {
                this.brokerType = brokerType;
            }

            public String getCountdownText() {
                return countdownText;
            }

            public void setCountdownText(String countdownText) {
                this.countdownText = countdownText;
            }

            public String getEndMessage() {
                return endMessage;
            }

            public void setEndMessage(String endMessage) {
                this.endMessage = endMessage;
            }

            public int getIsFinish() {
                return isFinish;
            }

            public void setIsFinish(int isFinish) {
                this.isFinish = isFinish;
            }
        }
    }
}
