/*
 * View contract: receives the parsed position data, or an error code from
 * PositionDetailPresenterImpl.
 */
package com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hs.contract;

import com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hs.bean.TjzHSPositionDetailBean;

public interface PositionDetailView {

    void updatePositionDetail(TjzHSPositionDetailBean.DataBean detailBean);

    void showErrView(int errCode);

}
