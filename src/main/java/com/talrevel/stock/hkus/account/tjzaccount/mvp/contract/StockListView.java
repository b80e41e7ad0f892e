/*
 * View side of the stock-list contract: receives parsed entrust or position rows as DataBean
 * lists, or an int status when an error page should show.
 */
package com.talrevel.stock.hkus.account.tjzaccount.mvp.contract;

import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hk.bean.TjzEntrustBean;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hk.bean.TjzPositionBean;

import java.util.List;

public interface StockListView {

    /**
     * 展示委托列表
     */
    void showEntrustList(List<TjzEntrustBean.DataBean> dataBeans);

    /**
     * 展示持仓列表
     */
    void showPositionList(List<TjzPositionBean.DataBean> dataBeans);

    /**
     * 展示异常页
     * @param status 异常内容
     */
    void showErrView(int status);
}
