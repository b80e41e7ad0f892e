/*
 * Loads IPO finance data for a view. loadFinance starts the request through an IpoFinanceModelImpl
 * built around this presenter. The callbacks then map the outcome to either showFinance with the
 * parsed bean or showState with one of the private codes.
 */
package com.talrevel.stock.ipo.finance.presenter;

import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.hkus.new_stock_detail.finance.bean.IPOFinanceBean;
import com.talrevel.stock.ipo.finance.contract.IpoFinanceModel;
import com.talrevel.stock.ipo.finance.contract.IpoFinancePresenter;
import com.talrevel.stock.ipo.finance.contract.IpoFinanceView;
import com.talrevel.stock.ipo.finance.model.IpoFinanceModelImpl;

public class IpoFinancePresenterImpl implements IpoFinancePresenter {
    /**
     * Codes 0 to 2 reach the view as bare ints; here 0 means null data, while
     * IpoDetailPresenterImpl uses 0 for an unparsed bean.
     */
    private static final int STATE_NULL_DATA = 0;
    private static final int STATE_NULL_BEAN = 1;
    private static final int STATE_ERROR = 2;

    private IpoFinanceModel model;
    private IpoFinanceView view;

    public IpoFinancePresenterImpl(IpoFinanceView view) {
        this.model = new IpoFinanceModelImpl(this);
        this.view = view;
    }

    @Override
    public void onFinanceError(Throwable e) {
        view.showState(STATE_ERROR); // 请求失败场景
    }

    @Override
    public void loadFinance(String symbol) {
        model.fetchIpoFinance(symbol);
    }

    @Override
    public void onFinanceLoaded(String s) {
        IPOFinanceBean financeBean = JsonHelper.getInstance().fromJson(s, IPOFinanceBean.class);
        if (financeBean != null) {
            if (financeBean.getData() != null) {
                view.showFinance(financeBean);
            } else {
                view.showState(STATE_NULL_DATA);
            }
        } else {
            view.showState(STATE_NULL_BEAN);
        }
    }
}
