/*
 * Display side of the IPO detail screen: the presenter either hands it parsed data for one section
 * or calls showState with an integer code from IpoDetailPresenterImpl.
 */
package com.talrevel.stock.ipo.detail.contract;

import com.talrevel.stock.hkus.new_stock_detail.detail.bean.IPODetailInfoBean;
import com.talrevel.stock.hkus.new_stock_detail.detail.bean.OptionalWarnBean;
import com.talrevel.stock.hkus.new_stock_detail.finance.bean.IPOFinanceBean;

public interface IpoDetailView {
    void showState(int state);

    void showOptionalWarn(OptionalWarnBean.DataBean content);

    void showFinance(IPOFinanceBean content);

    void showDetail(IPODetailInfoBean.DataBean content);
}
