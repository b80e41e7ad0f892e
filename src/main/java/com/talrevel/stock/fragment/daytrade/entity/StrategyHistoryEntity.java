package com.talrevel.stock.fragment.daytrade.entity;

import com.hz.hkus.entity.StrategyStock;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One dated group of strategy stocks, with accessors supplied by Lombok.
 */
@Getter
@Setter
public class StrategyHistoryEntity {
    private String date;
    private List<StrategyStock> stockList;
}
