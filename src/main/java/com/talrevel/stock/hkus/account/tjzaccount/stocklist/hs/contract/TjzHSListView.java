/*
 * Screen contract driven by the presenter: it receives parsed entrust or position rows, or one of
 * the presenter's integer error codes when loading fails.
 */
package com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.contract;

import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.bean.TjzHSEntrustBean;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.bean.TjzHSPositionBean;

import java.util.List;

public interface TjzHSListView {
    void showEntrusts(List<TjzHSEntrustBean.DataBean> data);

    void showPositions(List<TjzHSPositionBean.DataBean> data);

    void showErrView(int errCode);
}
