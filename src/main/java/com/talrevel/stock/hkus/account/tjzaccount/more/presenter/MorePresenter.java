/*
 * Connects a MoreView to a MoreModelImpl that it builds with itself as the callback.
 * requestStatement starts the model's load, and the model answers through onLoadSuccess or
 * onLoadError. Text that parses to a bean is shown on the view; a null parse shows ERR_NO_DATA,
 * and any load failure shows ERR_NETWORK.
 */
package com.talrevel.stock.hkus.account.tjzaccount.more.presenter;

import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.hkus.account.tjzaccount.more.contract.MoreCallback;
import com.talrevel.stock.hkus.account.tjzaccount.more.contract.MoreModel;
import com.talrevel.stock.hkus.account.tjzaccount.more.contract.MoreView;
import com.talrevel.stock.hkus.account.tjzaccount.more.model.MoreModelImpl;
import com.talrevel.stock.hkus.account.tjzaccount.tjzmore.bean.TjzMoreBean;

public class MorePresenter implements MoreCallback {

    //请求无数据
    public static final int ERR_NO_DATA = 0;
    //一般性错误
    public static final int ERR_GENERIC = 1;
    //网络请求失败
    public static final int ERR_NETWORK = 2;

    private MoreModel model;
    private MoreView view;

    public MorePresenter(MoreView view) {
        this.view = view;
        // The model keeps this presenter as its callback, so results come back to the methods
        // below.
        model = new MoreModelImpl(this);
    }

    @Override
    public void onLoadSuccess(String s) {
        // Only a null result is treated as missing data; a bean with empty fields is still passed
        // to the view.
        TjzMoreBean tjzMoreBean = CommonResolver.fromJson4(s, TjzMoreBean.class);
        if (tjzMoreBean != null ) {
            view.updateTjzMore(tjzMoreBean);
        } else {
            view.showErrView(ERR_NO_DATA);
        }
    }

    @Override
    public void onLoadError(Throwable error) {
        // Every failure maps to this one code, whatever its cause.
        view.showErrView(ERR_NETWORK);
    }


    @Override
    public void requestStatement(int mMarketType) {
        model.loadStatement(mMarketType);
    }
}
