/*
 * What the presenter can show: account data, the broker introduction list, or an error given as an
 * integer state code.
 */
package com.talrevel.stock.hkus.tjz.openaccount.contract;

import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.hkus.tjz.brokerselect.bean.BrokerIntroBean;

import java.util.List;

public interface OpenAccountView {
    void showOpenAccountData(OpenAccountData data);

    void showBrokerList(List<BrokerIntroBean.DataBean> mList);

    void showError4(int state);
}
