package com.talrevel.stock.ipo.finance.contract;

import com.talrevel.stock.hkus.new_stock_detail.finance.bean.IPOFinanceBean;

/**
 * showState receives the private STATE_ codes of IpoFinancePresenterImpl, that is 0, 1 or 2.
 */
public interface IpoFinanceView {
    void showState(int state);

    void showFinance(IPOFinanceBean bean);
}
