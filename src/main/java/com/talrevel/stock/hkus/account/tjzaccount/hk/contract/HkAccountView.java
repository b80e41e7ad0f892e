/*
 * Declares what the presenter pushes to the account screen: the parsed asset, home list entries,
 * position rows, or an integer error type.
 */
package com.talrevel.stock.hkus.account.tjzaccount.hk.contract;

import com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.bean.TjzAccountModuleBean;
import com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.bean.TjzAssetBean;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hk.bean.TjzPositionBean;

import java.util.List;

/**
 * HkAccountPresenterImpl passes its ERROR_ constants as the type argument of showErrView.
 */
public interface HkAccountView {
    /**
     * 展示资产
     * @param bean 资产bean
     */
    void showAsset(TjzAssetBean bean);

    /**
     * 展示首页列表
     * @param homeList 首页列表
     */
    void showHomeList(List<TjzAccountModuleBean.HomeListBean> homeList);

    /**
     * 展示错误
     * @param type 错误类型
     */
    void showErrView(int type);

    /**
     * 展示持仓
     */
    void showPositions(List<TjzPositionBean.DataBean> data);
}
