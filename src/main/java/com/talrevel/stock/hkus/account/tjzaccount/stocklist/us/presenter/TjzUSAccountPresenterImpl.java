/*
 * Coordinates the US account screen. loadPositions and loadEntrusts ask the model for an account's
 * lists, and the model calls back with raw JSON or a Throwable. The presenter turns each result
 * into a list for the view or an error code for showErrView. It builds its own
 * TjzUSAccountModelImpl bound to itself, so the view only supplies itself, and detach disposes
 * pending position requests.
 */
package com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.presenter;

import android.text.TextUtils;

import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.bean.TjzUSEntrustBean;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.bean.TjzUSPositionBean;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.contract.TjzUSAccountModel;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.contract.TjzUSAccountPresenter;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.contract.TjzUSAccountView;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.model.TjzUSAccountModelImpl;
import com.talrevel.stock.tool.ToastTool;

public class TjzUSAccountPresenterImpl implements TjzUSAccountPresenter {

    /**
     * 返回数据异常
     */
    public static final int ERR_NULL_RESULT = 0;
    /**
     * 持仓列表空
     */
    public static final int ERR_POSITION_EMPTY = 1;
    /**
     * 持仓列表请求失败
     */
    public static final int ERR_POSITION_ERROR = 2;
    /**
     * 委托列表空
     */
    public static final int ERR_ENTRUST_EMPTY = 3;
    /**
     * 委托列表请求失败
     */
    public static final int ERR_ENTRUST_ERROR = 4;
    /**
     * 持仓列表返回数据解释异常
     */
    public static final int ERR_POSITION_PARSE = 5;
    /**
     * 委托列表返回数据解释异常
     */
    public static final int ERR_ENTRUST_PARSE = 6;


    private TjzUSAccountModel model;

   private TjzUSAccountView view;

    public TjzUSAccountPresenterImpl(TjzUSAccountView view) {
    this.model = new TjzUSAccountModelImpl(this);
        this.view = view;
    }

    @Override
    public void detach() {
        // Disposes the position requests the model tracks, so their callbacks stop arriving once
        // the screen goes away.
        model.cancelRequests();
    }

    @Override
    public void onPositionLoaded(String json) {
        // A non-null data list, even an empty one, goes to showPositions. Null data first toasts
        // the server message, if there is one, and then reports ERR_POSITION_EMPTY, while a null
        // parse result reports ERR_NULL_RESULT. The catch also covers exceptions thrown by the
        // view, which are reported as ERR_POSITION_PARSE.
        try {
            TjzUSPositionBean bean = CommonResolver.fromJson4(json, TjzUSPositionBean.class);
            if (bean != null) {
                if (bean.getData() != null) {
                    view.showPositions(bean.getData());
                } else {
                    if (!TextUtils.isEmpty(bean.getMessage())) {
                        ToastTool.showToast(bean.getMessage());
                    }
                    view.showErrView(ERR_POSITION_EMPTY);
                }
            } else {
                view.showErrView(ERR_NULL_RESULT);
            }
        } catch (Exception e) {
            view.showErrView(ERR_POSITION_PARSE);
        }
    }

    @Override
    public void onEntrustLoaded(String json) {
        // Follows the same branches as onPositionLoaded with the order codes: null data gives
        // ERR_ENTRUST_EMPTY, a null bean gives ERR_NULL_RESULT, and any exception gives
        // ERR_ENTRUST_PARSE.
        try {
            TjzUSEntrustBean bean = CommonResolver.fromJson4(json, TjzUSEntrustBean.class);
            if (bean != null) {
                if (bean.getData() != null) {
                    view.showEntrusts(bean.getData());
                } else {
                    if (!TextUtils.isEmpty(bean.getMessage())) {
                        ToastTool.showToast(bean.getMessage());
                    }
                    view.showErrView(ERR_ENTRUST_EMPTY);
                }
            } else {
                view.showErrView(ERR_NULL_RESULT);
            }
        } catch (Exception e) {
            view.showErrView(ERR_ENTRUST_PARSE);
        }
    }

    @Override
    public void onEntrustFailed(Throwable throwable) {
        // The throwable is not inspected, so every failure maps to this one code.
        view.showErrView(ERR_ENTRUST_ERROR);
    }

    @Override
    public void onPositionFailed(Throwable throwable) {
        view.showErrView(ERR_POSITION_ERROR);
    }



    @Override
    public void loadPositions(String fundAccountId) {
        // Market and symbol are always sent as empty strings from here.
        model.requestPositions(fundAccountId,"","");
    }

    @Override
    public void loadEntrusts(String fundAccountId) {
        model.requestEntrusts(fundAccountId,"","");
    }



}
