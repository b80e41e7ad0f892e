/*
 * Turns raw entrust and position responses from the model it builds into view calls. A parsed bean
 * that has data is shown as a list. A bean without data shows its message as a toast, if there is
 * one, plus an empty-state code. A null parse shows ERR_NO_DATA, and an exception in parsing or
 * display gives a parse-error code. An update to one list triggers a load of the other for the
 * same account, and onDetach asks the model to cancel its requests.
 */
package com.talrevel.stock.hkus.account.tjzaccount.mvp.impl;

import android.text.TextUtils;

import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.hkus.account.tjzaccount.mvp.contract.StockListModel;
import com.talrevel.stock.hkus.account.tjzaccount.mvp.contract.StockListPresenter;
import com.talrevel.stock.hkus.account.tjzaccount.mvp.contract.StockListView;
import com.talrevel.stock.hkus.account.tjzaccount.stockmvp.list.model.StockListModelImpl;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hk.bean.TjzEntrustBean;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hk.bean.TjzPositionBean;
import com.talrevel.stock.tool.ToastTool;

public class HoldingsPresenter implements StockListPresenter {

    //空单
    public static final int ERR_NO_DATA = 0;
    //持仓空
    public static final int ERR_POSITION_EMPTY = 1;
    //请求失败
    public static final int ERR_REQUEST_FAILED = 2;
    //委托空
    public static final int ERR_ENTRUST_EMPTY = 3;
    //网络异常
    public static final int ERR_NETWORK = 4;
    //持仓解析失败
    public static final int ERR_POSITION_PARSE = 5;
    //委托解析失败
    public static final int ERR_ENTRUST_PARSE = 6;

    private StockListView view;
    private StockListModel model;

    /**
     * The model is given this presenter, so its load results arrive through the on... methods
     * below.
     */
    public HoldingsPresenter(StockListView view) {
        this.view = view;
        model = new StockListModelImpl(this);
    }

    @Override
    public void onEntrustsLoaded(String response) {
        // The try also covers view.showEntrustList, so an exception thrown while showing the list
        // is reported as ERR_ENTRUST_PARSE as well.
        try {
            TjzEntrustBean tjzEntrustBean = CommonResolver.fromJson4(response, TjzEntrustBean.class);
            if (tjzEntrustBean != null) {
                if (tjzEntrustBean.getData() != null) {
                    view.showEntrustList(tjzEntrustBean.getData());
                } else {
                    // The server message is toasted only when it is non-empty; the empty-state
                    // code is sent in both cases.
                    if (!TextUtils.isEmpty(tjzEntrustBean.getMessage())) {
                        ToastTool.showToast(tjzEntrustBean.getMessage());
                    }
                    view.showErrView(ERR_ENTRUST_EMPTY);
                }
            } else {
                view.showErrView(ERR_NO_DATA);
            }
        } catch (Exception e) {
            view.showErrView(ERR_ENTRUST_PARSE);
        }
    }

    @Override
    public void onPositionsLoaded(String response) {
        // Mirrors onEntrustsLoaded, with the position codes ERR_POSITION_EMPTY and
        // ERR_POSITION_PARSE.
        try {
            TjzPositionBean tjzPositionBean = CommonResolver.fromJson4(response, TjzPositionBean.class);
            if (tjzPositionBean != null) {
                if (tjzPositionBean.getData() != null) {
                    view.showPositionList(tjzPositionBean.getData());
                } else {
                    if (!TextUtils.isEmpty(tjzPositionBean.getMessage())) {
                        ToastTool.showToast(tjzPositionBean.getMessage());
                    }
                    view.showErrView(ERR_POSITION_EMPTY);
                }
            } else {
                view.showErrView(ERR_NO_DATA);
            }
        } catch (Exception e) {
            view.showErrView(ERR_POSITION_PARSE);
        }
    }

    @Override
    public void onEntrustsError(Throwable e) {
        view.showErrView(ERR_NETWORK);
    }

    /**
     * A position failure reports ERR_REQUEST_FAILED, while an entrust failure reports ERR_NETWORK,
     * so the two codes show which request failed.
     */
    @Override
    public void onPositionsError(Throwable e) {
        view.showErrView(ERR_REQUEST_FAILED);
    }

    @Override
    public void onDetach() {
        model.cancelRequests();
    }

    /**
     * An entrust update reloads positions for the same account, with empty strings for the other
     * two arguments.
     */
    @Override
    public void onEntrustsUpdated(String fullFundAccountId) {
        model.loadPositions(fullFundAccountId, "", "");
    }

    /**
     * A position update reloads entrusts in the same way.
     */
    @Override
    public void onPositionsUpdated(String fullFundAccountId) {
        model.loadEntrusts(fullFundAccountId, "", "");
    }
}
