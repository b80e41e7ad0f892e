/*
 * Sits between the HS account view and HsAccountRepository: the view calls the request methods,
 * the repository returns raw JSON through the loaded and error callbacks, and these parse it with
 * CommonResolver and hand beans or error codes to the view. The presenter keeps no data between
 * calls, so each response is handled on its own. release must be called to dispose requests that
 * are still outstanding.
 */
package com.talrevel.stock.hkus.account.tjzaccount.hs.presenter;

import com.hz.hkus.util.request.RequestBodies;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.hkus.account.tjzaccount.hs.contract.HsAccountListener;
import com.talrevel.stock.hkus.account.tjzaccount.hs.contract.HsAccountModel;
import com.talrevel.stock.hkus.account.tjzaccount.hs.contract.HsAccountView;
import com.talrevel.stock.hkus.account.tjzaccount.hs.model.HsAccountRepository;
import com.talrevel.stock.hkus.account.tjzaccount.account.hs_page.bean.TjzHSAccountModuleBean;
import com.talrevel.stock.hkus.account.tjzaccount.account.hs_page.bean.TjzHSAssetBean;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.bean.TjzHSPositionBean;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.StockUtils;

import okhttp3.RequestBody;

/**
 * HS 页面的 Presenter
 */
public class HsAccountPresenter implements HsAccountListener {

    private HsAccountView view;
    private HsAccountModel repository;

    // 资产数据为空
    public static final int ERR_ASSET_EMPTY                   = 0;
    public static final int ERR_GENERIC                       = 1;
    // 页面请求错误
    public static final int ERR_ACCOUNT_REQUEST               = 2;
    // 资产数据请求错误
    public static final int ERR_ASSET_REQUEST                 = 3;
    // 首页列表数据为空
    public static final int ERR_HOME_LIST_EMPTY               = 4;
    // 持仓数据请求错误
    public static final int ERR_POSITION_REQUEST              = 5;
    // 持仓数据解析错误
    public static final int ERR_POSITION_PARSE                = 6;
    // 持仓数据为空
    public static final int ERR_POSITION_EMPTY                = 7;

    /**
     * Builds its own repository with this presenter as the listener, so callbacks from that
     * repository land here.
     */
    public HsAccountPresenter(HsAccountView view) {
        this.view = view;
        this.repository = new HsAccountRepository(this);
    }

    /**
     * Disposes the repository's pending requests; call it once the view no longer wants results.
     */
    @Override
    public void release() {
        repository.release();
    }

    @Override
    public void onAssetError(Throwable error) {
        view.showErrView(ERR_ASSET_REQUEST);
    }

    @Override
    public void onPositionsLoaded(String result) {
        // Parsing and showPositions share one try. A non-null response with non-null data is shown
        // even when the list is empty. A null response or null data gives ERR_POSITION_EMPTY (7),
        // and any exception gives ERR_POSITION_PARSE (6).
        try {
            TjzHSPositionBean response = CommonResolver.fromJson4(result, TjzHSPositionBean.class);

            if (response != null && response.getData() != null) {
                view.showPositions(response.getData());
            } else {
                view.showErrView(ERR_POSITION_EMPTY);
            }
        } catch (Exception e) {
            view.showErrView(ERR_POSITION_PARSE);
        }
    }

    @Override
    public void onAccountPageLoaded(String result) {
        // Unlike positions, this parse has no try, so an exception from fromJson4 propagates to
        // the observer's onSuccess.
        TjzHSAccountModuleBean response = CommonResolver.fromJson4(result, TjzHSAccountModuleBean.class);

        // A null response and an empty home list both map to ERR_HOME_LIST_EMPTY.
        if (response != null) {

            if (!CommonUtils.isEmpty(response.getHomeList())) {
                view.showHomeList(response.getHomeList());
            } else {
                // 首页 列表数据为空 状态处理
                view.showErrView(ERR_HOME_LIST_EMPTY);
            }
        } else {
            view.showErrView(ERR_HOME_LIST_EMPTY);
        }
    }

    @Override
    public void onAssetLoaded(String result) {
        TjzHSAssetBean assetBean = CommonResolver.fromJson4(result, TjzHSAssetBean.class);

        // Only a null bean counts as empty; the bean's fields are not checked before showAsset.
        if (assetBean != null) {
            view.showAsset(assetBean);
        } else {
            view.showErrView(ERR_ASSET_EMPTY);
        }
    }

    @Override
    public void requestAsset() {
        // The body is rebuilt on every call from the current trade token and A-stock full account
        // id, so changed values are picked up on the next request.
        RequestBody body = RequestBodies.createTradeTokenBody(StockUtils.getTradeToken2(), StockUtils.getAStockFullAccountId());
        repository.loadAsset(body);
    }

    @Override
    public void onAccountPageError(Throwable error) {
        view.showErrView(ERR_ACCOUNT_REQUEST);

    }

    // 请求 页面的数据
    @Override
    public void requestAccountPage() {
        repository.loadAccountPage();
    }

    @Override
    public void requestPositions(String fundAccountId) {
        repository.loadPositions(fundAccountId);
    }

    @Override
    public void onPositionsError(Throwable error) {
        view.showErrView(ERR_POSITION_REQUEST);
    }
}
