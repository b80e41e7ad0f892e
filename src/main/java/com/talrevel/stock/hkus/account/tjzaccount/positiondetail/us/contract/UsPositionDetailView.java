/*
 * View contract that receives parsed US position detail data, or an error type code when there is
 * nothing to show.
 */
package com.talrevel.stock.hkus.account.tjzaccount.positiondetail.us.contract;

import com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.us.bean.TjzUSPositionDetailBean;

public interface UsPositionDetailView {


    void updatePositionDetail(TjzUSPositionDetailBean.DataBean dataBean);

    void showErrView(int type);
}
