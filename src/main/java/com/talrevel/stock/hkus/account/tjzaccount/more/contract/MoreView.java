/*
 * Receives either the parsed account page or an error code from MorePresenter.
 */
package com.talrevel.stock.hkus.account.tjzaccount.more.contract;

import com.talrevel.stock.hkus.account.tjzaccount.tjzmore.bean.TjzMoreBean;

public interface MoreView {

    void updateTjzMore(TjzMoreBean tjzMoreBean);

    void showErrView(int code);
}
