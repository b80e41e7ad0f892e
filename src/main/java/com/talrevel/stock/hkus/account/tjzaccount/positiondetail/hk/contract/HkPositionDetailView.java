/*
 * View contract that receives parsed position detail data, or an error type code when there is
 * nothing to show.
 */
package com.talrevel.stock.hkus.account.tjzaccount.positiondetail.hk.contract;

import com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hk.bean.TjzPositionDetailBean;

public interface HkPositionDetailView {

    void updatePositionDetail(TjzPositionDetailBean.DataBean dataBean);

    void showErrView(int type);
}
