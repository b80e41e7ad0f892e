package com.talrevel.stock.data.entity;

import java.util.List;

public class FundScheduleOperateResponse extends FundBaseResponse {

    private String testurl;
    private String isrisktest;
    private String custriskstatus;
    private String risktip;
    private List<FundScheduleOperateResponse.Bank> bankData;
    private List<FundTableData> list;
    private String isdeal;
    private String permax;
    private String perminnum;
    private String choice;
    private String amount;
    private String investment;
    private String investmentbank;
    private String investmenthelp;

    public String getAmount() {
        return amount;
    }

    public List<FundScheduleOperateResponse.Bank> getBankData() {
        return bankData;
    }

    public String getChoice() {
        return choice;
    }

    public String getCustriskstatus() {
        return custriskstatus;
    }

    public String getInvestment() {
        return investment;
    }

    public String getInvestmentbank() {
        return investmentbank;
    }

    public String getInvestmenthelp() {
        return investmenthelp;
    }

    public String getIsdeal() {
        return isdeal;
    }

    public String getIsrisktest() {
        return isrisktest;
    }

    public List<FundTableData> getList() {
        return list;
    }

    public String getPermax() {
        return permax;
    }

    public String getPerminnum() {
        return perminnum;
    }

    public String getRisktip() {
        return risktip;
    }

    public String getTesturl() {
        return testurl;
    }

    public static class Bank {

        private String transaccountid;
        private String onelimit;
        private String daylimit;
        private String bankname;
        private String cardno;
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
