package com.talrevel.stock.data.entity;

public class FundItemDetailResponse extends FundBaseResponse {
}
