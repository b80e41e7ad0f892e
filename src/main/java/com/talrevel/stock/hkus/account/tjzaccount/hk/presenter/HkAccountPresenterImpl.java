/*
 * Sits between the account screen and HkAccountModelImpl: request methods forward to the model,
 * and callbacks parse the raw response strings with CommonResolver.fromJson4 into beans for the
 * view. Every failure or unusable response ends in view.showErrView with one of the ERROR_ codes
 * below.
 */
package com.talrevel.stock.hkus.account.tjzaccount.hk.presenter;

import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.hkus.account.tjzaccount.hk.contract.HkAccountModel;
import com.talrevel.stock.hkus.account.tjzaccount.hk.contract.HkAccountPresenter;
import com.talrevel.stock.hkus.account.tjzaccount.hk.contract.HkAccountView;
import com.talrevel.stock.hkus.account.tjzaccount.hk.model.HkAccountModelImpl;
import com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.bean.TjzAccountModuleBean;
import com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.bean.TjzAssetBean;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hk.bean.TjzPositionBean;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.StockUtils;
import com.hz.hkus.util.request.RequestBodies;

import okhttp3.RequestBody;

public class HkAccountPresenterImpl implements HkAccountPresenter {
    private HkAccountView view;
    private HkAccountModel model;

    /**
     * Error types given to showErrView: REQUEST codes follow a failed call, DATA codes a response
     * that yields no bean or no content, and ERROR_POSITIONS_PARSE an exception while reading
     * positions.
     */
    public static final int ERROR_ASSET_DATA = 0;
    public static final int ERROR_UNUSED = 1;
    public static final int ERROR_ACCOUNT_PAGE_REQUEST = 2;
    public static final int ERROR_ASSET_REQUEST = 3;
    public static final int ERROR_ACCOUNT_PAGE_DATA = 4;
    public static final int ERROR_POSITIONS_REQUEST = 5;
    public static final int ERROR_POSITIONS_PARSE = 6;
    public static final int ERROR_POSITIONS_DATA = 7;

    /**
     * The model is built with this presenter and only stores it, so no callback can reach view
     * before a request has been started.
     */
    public HkAccountPresenterImpl(HkAccountView v) {
        model = new HkAccountModelImpl(this);
        this.view = v;
    }

    @Override
    public void onAssetError(Throwable e) {
        view.showErrView(ERROR_ASSET_REQUEST);
    }

    @Override
    public void onAccountPageError(Throwable e) {
        view.showErrView(ERROR_ACCOUNT_PAGE_REQUEST);
    }

    @Override
    public void cancelRequests() {
        model.cancelAll();
    }

    @Override
    public void requestAsset() {
        // Builds the asset request body from the trade token and the full fund account id that
        // StockUtils provides.
        RequestBody requestBody = RequestBodies.createTradeTokenBody(StockUtils.getTradeToken2(), StockUtils.getFullFundAccountId2());
        model.requestAsset(requestBody);
    }

    @Override
    public void requestAccountPage() {
        model.requestAccountPage();
    }

    @Override
    public void requestPositions(String id) {
        model.requestPositions(id);
    }

    @Override
    public void onPositionsError(Throwable e) {
        view.showErrView(ERROR_POSITIONS_REQUEST);
    }

    @Override
    public void onPositionsLoaded(String s) {
        // Only this handler catches exceptions; a non-null bean with an empty data list still goes
        // to showPositions, while null data gives ERROR_POSITIONS_DATA.
        try {
            TjzPositionBean positionBean = CommonResolver.fromJson4(s, TjzPositionBean.class);
            if (null != positionBean && null != positionBean.getData()) {
                view.showPositions(positionBean.getData());
            }else {
                view.showErrView(ERROR_POSITIONS_DATA);
            }
        } catch (Exception e) {
            view.showErrView(ERROR_POSITIONS_PARSE);
        }
    }

    @Override
    public void onAccountPageLoaded(String response) {
        TjzAccountModuleBean bean = CommonResolver.fromJson4(response, TjzAccountModuleBean.class);
        // A null bean and an empty home list both give ERROR_ACCOUNT_PAGE_DATA, so the view cannot
        // tell them apart.
        if (null != bean) {
            if (!CommonUtils.isEmpty(bean.getHomeList())) {
                view.showHomeList(bean.getHomeList());
            } else {
                view.showErrView(ERROR_ACCOUNT_PAGE_DATA);
            }
        } else {
            view.showErrView(ERROR_ACCOUNT_PAGE_DATA);
        }
    }

    @Override
    public void onAssetLoaded(String s) {
        TjzAssetBean bean = CommonResolver.fromJson4(s, TjzAssetBean.class);
        // Any non-null asset bean is shown as it is; no field inside it is checked.
        if (null != bean) {
            view.showAsset(bean);
        } else {
            view.showErrView(ERROR_ASSET_DATA);
        }
    }
}
