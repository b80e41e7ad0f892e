package com.talrevel.stock.data.entity;

public class FundDelegateCancelResponse extends FundBaseResponse {
}
