/*
 * Drives the IPO detail screen. Load calls go to an IpoDataModelImpl that this presenter builds
 * around itself, and the model calls back with raw JSON or an error. Each loaded callback parses
 * the JSON into a bean. If parsing, the data or the response code fails, it calls showState with
 * one of the integer codes declared here, sometimes after a toast of the server message; otherwise
 * it hands the bean's data to the view. The three sections load independently, so the view may
 * receive several states and data calls in any order.
 */
package com.talrevel.stock.ipo.detail.presenter;

import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.hkus.new_stock_detail.detail.bean.IPODetailInfoBean;
import com.talrevel.stock.hkus.new_stock_detail.detail.bean.OptionalWarnBean;
import com.talrevel.stock.hkus.new_stock_detail.finance.bean.IPOFinanceBean;
import com.talrevel.stock.ipo.detail.contract.IpoDataModel;
import com.talrevel.stock.ipo.detail.contract.IpoDetailPresenter;
import com.talrevel.stock.ipo.detail.contract.IpoDetailView;
import com.talrevel.stock.ipo.detail.model.IpoDataModelImpl;
import com.talrevel.stock.tool.ToastTool;

public class IpoDetailPresenterImpl implements IpoDetailPresenter {
    /**
     * Codes passed to IpoDetailView.showState; they are not contiguous, so the view has to match
     * these exact values.
     */
    public static final int STATE_EMPTY = 0;
    public static final int STATE_NO_FINANCE = 1;
    public static final int STATE_FINANCE_NULL_DATA = 3;
    public static final int STATE_DETAIL_NULL_DATA = 4;
    public static final int STATE_OPTIONAL_ERROR = 5;
    public static final int STATE_DETAIL_ERROR_CODE = 6;
    public static final int STATE_OPTIONAL_NULL_DATA = 7;
    public static final int STATE_DETAIL_PARSE_ERROR = 11;
    public static final int STATE_OPTIONAL_PARSE_ERROR = 12;
    public static final int STATE_DETAIL_EMPTY = 13;
    public static final int STATE_OPTIONAL_EMPTY = 14;


    private IpoDataModel model;
    private IpoDetailView view;

    public IpoDetailPresenterImpl(IpoDetailView view) {
        // The model is given this presenter as its callback target, so every result comes back
        // through the on-methods below.
        this.model = new IpoDataModelImpl(this);
        this.view = view;
    }

    @Override
    public void onFinanceError(Throwable e) {
        view.showState(STATE_FINANCE_NULL_DATA); // 请求失败场景
    }


    @Override
    public void loadFinance(String symbol) {
        model.fetchIpoFinance(symbol);
    }

    @Override
    public void onFinanceLoaded(String s) {
        // A null bean means the JSON could not be mapped and gives state 0, and a bean with null
        // data gives state 1. Only a bean with data is passed, whole, to showFinance.
        IPOFinanceBean financeBean = JsonHelper.getInstance().fromJson(s, IPOFinanceBean.class);
        if (financeBean != null) {
            if (financeBean.getData() != null) {
                view.showFinance(financeBean);
            } else {
                view.showState(STATE_NO_FINANCE);
            }
        } else {
            view.showState(STATE_EMPTY);    // 数据解析失败
        }
    }

    @Override
    public void loadOptionalWarn(String innerCode) {
        // Falls back to 0 when innerCode is null, has spaces, is not a number or overflows int.
        // For example, "12" gives 12, but " 12" or "3000000000" gives 0; the request is still
        // sent.
        int parsedInnerCode = 0;
        try {
            parsedInnerCode = Integer.parseInt(innerCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        model.fetchOptionalWarn(parsedInnerCode);
    }

    @Override
    public void onDetailError(Throwable e) {
        view.showState(STATE_OPTIONAL_ERROR);// 请求失败场景
    }

    @Override
    public void onOptionalWarnError(Throwable e) {
        view.showState(STATE_DETAIL_EMPTY);   // 请求失败场景
    }

    @Override
    public void onDetailLoaded(String result) {
        try {
            // Any exception thrown while parsing or inside showDetail is caught below, so it never
            // reaches the observer.
            IPODetailInfoBean detailInfoBean = CommonResolver.fromJson4(result, IPODetailInfoBean.class);
            if (detailInfoBean != null) {
                // Success needs both data and code 0; for example, a response with code 1 and data
                // still toasts the message and reports state 6.
                if (detailInfoBean.getData() != null && detailInfoBean.getCode() == 0) {
                    view.showDetail(detailInfoBean.getData());
                } else {
                    ToastTool.showToast(detailInfoBean.getMessage());
                    view.showState(STATE_DETAIL_ERROR_CODE);
                }
            } else {
                // A null bean reports state 6 with no toast.
                view.showState(STATE_DETAIL_ERROR_CODE);
            }
        } catch (Exception e) {
            view.showState(STATE_OPTIONAL_NULL_DATA);
        }
    }

    @Override
    public void onOptionalWarnLoaded(String result) {
        try {
            // Unlike the detail parser, this one does not check the response code; any non-null
            // data is shown.
            OptionalWarnBean warnBean = CommonResolver.fromJson4(result, OptionalWarnBean.class);
            if (warnBean != null) {
                if (warnBean.getData() != null) {
                    view.showOptionalWarn(warnBean.getData());
                } else {
                    ToastTool.showToast(warnBean.getMessage());
                    view.showState(STATE_OPTIONAL_PARSE_ERROR);
                }
            } else {
                view.showState(STATE_DETAIL_PARSE_ERROR);
            }
        } catch (Exception e) {
            // Exceptions from parsing or from showOptionalWarn are caught and logged here.
            e.printStackTrace();
            view.showState(STATE_OPTIONAL_EMPTY);
        }
    }

    @Override
    public void loadDetail(String symbol, int brokerType) {
        model.fetchIpoDetail(symbol, brokerType);
    }
}
