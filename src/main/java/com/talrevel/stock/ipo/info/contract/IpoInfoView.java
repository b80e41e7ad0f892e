/*
 * What the IPO info presenter can drive on screen: a state code; investor, manager and basic-info
 * lists; two loading calls; and an error call.
 */
package com.talrevel.stock.ipo.info.contract;

import com.talrevel.stock.hkus.new_stock_detail.issued.bean.IPOInformationBean;
import com.talrevel.stock.hkus.new_stock_detail.issued.bean.IssuedBasicInfoBean;

import java.util.List;

/**
 * 暴露给Presenter的接口
 */
public interface IpoInfoView {
    void showState(int stateNullData);

    void showInvestors(List<IPOInformationBean.DataBean.InvestorsBean> investors, String strUnit);

    void showManagers(List<IPOInformationBean.DataBean.ManagersBean> managersBean);

    void showBasicInfo(List<IssuedBasicInfoBean> infoBeanData, String symbol);

    void showLoading2();

    void hideLoading2();

    void showError3();
}
