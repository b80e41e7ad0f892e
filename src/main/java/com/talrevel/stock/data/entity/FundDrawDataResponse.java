package com.talrevel.stock.data.entity;

public class FundDrawDataResponse extends FundBaseResponse {
}
