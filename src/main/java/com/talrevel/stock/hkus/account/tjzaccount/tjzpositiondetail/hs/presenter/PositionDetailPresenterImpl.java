/*
 * Loads position detail through PositionDetailModelImpl and turns the raw response into view
 * updates. The model calls back onSuccess or onError, and each outcome maps to either
 * updatePositionDetail or one of three error codes. A response with data goes to the view, and a
 * server message without data is toasted and reported as a server error. A null parse result
 * becomes the empty code, and any request failure becomes the network code.
 */
package com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hs.presenter;

import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hs.contract.PositionDetailModel;
import com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hs.contract.PositionDetailPresenter;
import com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hs.contract.PositionDetailView;
import com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hs.bean.TjzHSPositionDetailBean;
import com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hs.model.PositionDetailModelImpl;
import com.talrevel.stock.tool.ToastTool;

public class PositionDetailPresenterImpl implements PositionDetailPresenter {

    /**
     * Codes passed to showErrView: EMPTY when parsing yields null, NETWORK for any request
     * failure, and SERVER when the response parses but carries no data.
     */
    public static final int ERR_CODE_EMPTY = 0;//返回空
    public static final int ERR_CODE_NETWORK = 1;//请求失败
    public static final int ERR_CODE_SERVER = 2;//无数据

    private PositionDetailView view;

    private PositionDetailModel model;

    public PositionDetailPresenterImpl(PositionDetailView view) {
        this.view = view;
        // The model is built with this presenter as its callback, so the two hold references to
        // each other.
        model = new PositionDetailModelImpl(this);
    }

    @Override
    public void requestPositionDetail(String detailMarket, String symbol, String capitalAccount) {
        model.loadPositionDetail(detailMarket, symbol, capitalAccount);
    }

    @Override
    public void onError(Throwable e) {
        // The Throwable is not inspected; every failure maps to ERR_CODE_NETWORK.
        view.showErrView(ERR_CODE_NETWORK);
    }

    @Override
    public void onSuccess(String response) {
        try {
            TjzHSPositionDetailBean bean = CommonResolver.fromJson4(response, TjzHSPositionDetailBean.class);
            if (bean != null) {
                TjzHSPositionDetailBean.DataBean dataBean = bean.getData();
                if (dataBean != null) {
                    view.updatePositionDetail(dataBean);
                } else {
                    // The server's message is shown as a toast before the view gets the server
                    // error code.
                    ToastTool.showToast(bean.getMessage());
                    view.showErrView(ERR_CODE_SERVER);
                }
            } else {
                view.showErrView(ERR_CODE_EMPTY);
            }
        } catch (Exception e) {
            // A parse exception only shows a toast; showErrView is not called on this path.
            ToastTool.showToast("数据解析出错");
        }
    }
}
