package com.talrevel.stock.data.entity;

import java.util.List;

public class AfterSaleOrderInfo {

    public List<ServiceOrderEntity> orders;
    public String tel;
    public String workDay;
}
