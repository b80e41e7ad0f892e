package com.talrevel.stock.data.entity;

import java.util.List;

public class CouponListResponse {

    private List<CouponData> validdatas;

    public List<CouponData> getValiddatas() {
        return validdatas;
    }
}
