/*
 * Screen contract the presenter drives with parsed position or order rows, or with one of
 * TjzUSAccountPresenterImpl's ERR_ codes.
 */
package com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.contract;

import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.bean.TjzUSEntrustBean;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.bean.TjzUSPositionBean;

import java.util.List;

public interface TjzUSAccountView {

    void showPositions(List<TjzUSPositionBean.DataBean> data);

    void showEntrusts(List<TjzUSEntrustBean.DataBean> data);

    void showErrView(int errType);

}
