/*
 * Contract for the US account view: a presenter hands it parsed position data, home-list tabs or
 * an asset bean through the matching show method, and reports failures or empty results as an
 * integer code to showErrView.
 */
package com.talrevel.stock.hkus.account.tjzaccount.us.contract;

import com.talrevel.stock.hkus.account.tjzaccount.account.us_page.bean.TjzUSAccountModuleBean;
import com.talrevel.stock.hkus.account.tjzaccount.account.us_page.bean.TjzUSAssetBean;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.bean.TjzUSPositionBean;

import java.util.List;

public interface UsAccountView {

    // 刷新持仓列表数据
    void showPositions(List<TjzUSPositionBean.DataBean> positions);

    // 刷新tab列表数据
    void showHomeList(List<TjzUSAccountModuleBean.HomeListBean> homeListBeans);


    // 刷新资产数据
    void showAsset(TjzUSAssetBean assetBean);


    // 处理错误信息
    void showErrView(int errCode);

}
