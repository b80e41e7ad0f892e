package com.talrevel.stock.data.entity;

import java.util.List;

public class QuantTacticsDetailResponse {

    private QuantTacticsItem data;
    private int code;
    private boolean issub;
    private List<QuantTacticsItem> selectstocks;
    private String strategytitle;
    private String strategysubtitle;
    private String risktext;
    private List<QuantTacticsItem> goldstocks;
    private String info;

    public int getCode() {
        return code;
    }

    public QuantTacticsItem getData() {
        return data;
    }

    public List<QuantTacticsItem> getGoldstocks() {
        return goldstocks;
    }

    public String getInfo() {
        return info;
    }

    public String getRisktext() {
        return risktext;
    }

    public List<QuantTacticsItem> getSelectstocks() {
        return selectstocks;
    }

    public String getStrategysubtitle() {
        return strategysubtitle;
    }

    public String getStrategytitle() {
        return strategytitle;
    }

    public boolean isIssub() {
        return issub;
    }
}
