package com.talrevel.stock.data.entity;

public class TabAdData {
}
