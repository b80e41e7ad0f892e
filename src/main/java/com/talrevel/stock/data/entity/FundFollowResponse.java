package com.talrevel.stock.data.entity;

import java.util.List;

public class FundFollowResponse extends FundBaseResponse {

    private List<FundRealCompoundData> list;
    private List<FundFollowResponse.Bank> bankData;
    private String minbpx;

    public List<FundFollowResponse.Bank> getBankData() {
        return bankData;
    }

    public List<FundRealCompoundData> getList() {
        return list;
    }

    public String getMinbpx() {
        return minbpx;
    }

    public static class Bank {

        private String transaccountid;
        private String bankname;
        private String cardno;
        private String onelimit;
        private String daylimit;
        private String banklogo;

        public String getBanklogo() {
            return banklogo;
        }

        public String getBankname() {
            return bankname;
        }

        public String getCardno() {
            return cardno;
        }

        public String getDaylimit() {
            return daylimit;
        }

        public String getOnelimit() {
            return onelimit;
        }

        public String getTransaccountid() {
            return transaccountid;
        }
    }
}
