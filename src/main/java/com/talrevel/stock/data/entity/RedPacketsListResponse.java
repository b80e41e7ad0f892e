package com.talrevel.stock.data.entity;

import java.util.List;

public class RedPacketsListResponse {

    private List<RedPacketsData> list;
    private String userName;
    private String redCount;
    private String total;
    private String noGetExists;
    private String title;
    private String tips;
    private String btnText;

    public String getBtnText() {
        return btnText;
    }

    public List<RedPacketsData> getList() {
        return list;
    }

    public String getNoGetExists() {
        return noGetExists;
    }

    public String getRedCount() {
        return redCount;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal() {
        return total;
    }

    public String getUserName() {
        return userName;
    }
}
