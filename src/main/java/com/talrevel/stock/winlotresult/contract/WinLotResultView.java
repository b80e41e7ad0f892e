/*
 * View contract that receives either an integer error tag or a publish list to display.
 */
package com.talrevel.stock.winlotresult.contract;

import com.talrevel.stock.hkus.new_stock_center.dialog.win_lot_result.bean.SubResultBean;

import java.util.List;

public interface WinLotResultView {
    void showErrView(int errTag);
    void showPublishList(List<SubResultBean.DataBean.PublishListBean> list);
}
