package com.talrevel.stock.data.entity;

import java.util.List;

public class FinanceAStockDetailsResponse {

    private List<FinanceProfileData> namelist;
    private List<FinanceProfileData> vallist;
    private int type;

    public List<FinanceProfileData> getNamelist() {
        return namelist;
    }

    public int getType() {
        return type;
    }

    public List<FinanceProfileData> getVallist() {
        return vallist;
    }
}
