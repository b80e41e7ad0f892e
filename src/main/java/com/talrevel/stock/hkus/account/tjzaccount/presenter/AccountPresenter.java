/*
 * Connects a UsAccountView to an AccountModel. Request methods pass straight to the model, and the
 * model calls back here with raw JSON strings or errors. Each successful string is parsed with
 * CommonResolver.fromJson4 into a bean and shown on the view. A failed request, or an empty or
 * unparsable result, becomes one of the ERR_ codes sent to showErrView. release() should be
 * forwarded so pending requests stop calling back.
 */
package com.talrevel.stock.hkus.account.tjzaccount.presenter;

import com.hz.hkus.util.request.RequestBodies;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.hkus.account.tjzaccount.account.us_page.bean.TjzUSAccountModuleBean;
import com.talrevel.stock.hkus.account.tjzaccount.account.us_page.bean.TjzUSAssetBean;
import com.talrevel.stock.hkus.account.tjzaccount.us.contract.UsAccountListener;
import com.talrevel.stock.hkus.account.tjzaccount.us.contract.UsAccountModel;
import com.talrevel.stock.hkus.account.tjzaccount.us.contract.UsAccountView;
import com.talrevel.stock.hkus.account.tjzaccount.model.AccountModel;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.bean.TjzUSPositionBean;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.StockUtils;

import okhttp3.RequestBody;

public class AccountPresenter implements UsAccountListener {
    /**
     * Codes passed to view.showErrView to tell apart which request went wrong and how; the view
     * decides what to display for each.
     */
    public static final int ERR_ASSET_EMPTY = 0;
    public static final int ERR_UNKNOWN = 1;
    public static final int ERR_ACCOUNT_PAGE = 2;
    public static final int ERR_ASSET_REQUEST = 3;
    public static final int ERR_HOME_LIST_EMPTY = 4;
    public static final int ERR_POSITION_REQUEST = 5;
    public static final int ERR_POSITION_PARSE = 6;
    public static final int ERR_POSITION_EMPTY = 7;

    private UsAccountView view;
    private UsAccountModel model;

    public AccountPresenter(UsAccountView view) {
        this.view = view;
        // The model gets this presenter as its listener, so every model result comes back through
        // the on* methods below.
        this.model = new AccountModel(this);
    }

    @Override
    public void release() {
        // Disposes every observer the model has stored, so requests already made no longer reach
        // the on* methods.
        model.release();
    }

    @Override
    public void onAssetError(Throwable e) {
        view.showErrView(ERR_ASSET_REQUEST);
    }

    @Override
    public void onPositionsLoaded(String result) {
        try {
            // Only this handler catches exceptions: a throw from fromJson4 or getData gives
            // ERR_POSITION_PARSE. A null bean or null data gives ERR_POSITION_EMPTY, and any
            // non-null data goes to showPositions as is.
            TjzUSPositionBean bean = CommonResolver.fromJson4(result, TjzUSPositionBean.class);
            if (bean != null && bean.getData() != null) {
                view.showPositions(bean.getData());
            } else {
                view.showErrView(ERR_POSITION_EMPTY);
            }
        } catch (Exception e) {
            view.showErrView(ERR_POSITION_PARSE);
        }
    }

    @Override
    public void onAccountPageLoaded(String result) {
        // A null bean and an empty home list, as judged by CommonUtils.isListEmpty, both lead to
        // ERR_HOME_LIST_EMPTY, so the view cannot tell the two apart.
        TjzUSAccountModuleBean bean = CommonResolver.fromJson4(result, TjzUSAccountModuleBean.class);
        if (bean != null) {
            if (!CommonUtils.isListEmpty(bean.getHomeList())) {
                view.showHomeList(bean.getHomeList());
            } else {
                view.showErrView(ERR_HOME_LIST_EMPTY);
            }
        } else {
            view.showErrView(ERR_HOME_LIST_EMPTY);
        }
    }

    @Override
    public void onAssetLoaded(String result) {
        // Only a null bean is checked, and a non-null bean goes to the view whatever its fields
        // hold. A null bean gives ERR_ASSET_EMPTY, which differs from ERR_ASSET_REQUEST for a
        // failed request.
        TjzUSAssetBean bean = CommonResolver.fromJson4(result, TjzUSAssetBean.class);
        if (bean != null) {
            view.showAsset(bean);
        } else {
            view.showErrView(ERR_ASSET_EMPTY);
        }
    }

    @Override
    public void requestAsset() {
        // The asset body carries a trade token and the full US account id from StockUtils, whereas
        // positions use a fundAccountId supplied by the caller.
        RequestBody body = RequestBodies.createTradeTokenBody(StockUtils.getTradeToken2(), StockUtils.getUsFullAccountId());
        model.loadAsset(body);
    }

    @Override
    public void onAccountPageError(Throwable e) {
        view.showErrView(ERR_ACCOUNT_PAGE);
    }

    @Override
    public void requestAccountPage() {
        model.loadAccountPage();
    }

    @Override
    public void requestPositions(String fundAccountId) {
        model.loadPositions(fundAccountId);
    }

    @Override
    public void onPositionsError(Throwable e) {
        view.showErrView(ERR_POSITION_REQUEST);
    }
}
