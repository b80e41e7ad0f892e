/*
 * Contract the presenter drives after parsing a response: a position list, home list or asset bean
 * goes to its matching show method, while failures and empty results become an integer code for
 * showErrView.
 */
package com.talrevel.stock.hkus.account.tjzaccount.hs.contract;

import com.talrevel.stock.hkus.account.tjzaccount.account.hs_page.bean.TjzHSAccountModuleBean;
import com.talrevel.stock.hkus.account.tjzaccount.account.hs_page.bean.TjzHSAssetBean;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.bean.TjzHSPositionBean;

import java.util.List;

public interface HsAccountView {

    // 刷新持仓列表数据
    void showPositions(List<TjzHSPositionBean.DataBean> positions);

    // 刷新tab列表数据
    void showHomeList(List<TjzHSAccountModuleBean.HomeListBean> homeListBeans);


    // 刷新资产数据
    void showAsset(TjzHSAssetBean assetBean);


    // 处理错误信息
    void showErrView(int errCode);

}
