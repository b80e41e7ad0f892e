package com.talrevel.stock.data.entity;

import java.util.List;

public class FloatAdResponse {

    private List<ADLinkData> data;

    public List<ADLinkData> getData() {
        return data;
    }
}
