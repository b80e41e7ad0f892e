package com.talrevel.stock.winlotresult.presenter;

import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.hkus.new_stock_center.dialog.win_lot_result.bean.SubResultBean;
import com.talrevel.stock.winlotresult.contract.WinLotResultModel;
import com.talrevel.stock.winlotresult.contract.WinLotResultPresenter;
import com.talrevel.stock.winlotresult.contract.WinLotResultView;
import com.talrevel.stock.winlotresult.model.WinLotResultModelImpl;
import com.talrevel.stock.tool.CommonUtils;

/**
 * Sits between WinLotResultModelImpl and the view: loadResult forwards the broker type to the
 * model, which calls back onError or onResult. onResult parses the response into a SubResultBean
 * and sends either the publish list or an ERR_* tag to the view.
 */
public class WinLotResultPresenterImpl implements WinLotResultPresenter {
    /**
     * Error tags given to WinLotResultView.showErrView, numbered 0 to 4.
     */
    public static final int ERR_NULL_RESPONSE = 0;
    public static final int ERR_EMPTY_LIST = 1;
    public static final int ERR_PARSE = 2;
    public static final int ERR_RESPONSE_CODE = 3;
    public static final int ERR_REQUEST = 4;

    private WinLotResultModel model;
    private WinLotResultView view;

    public WinLotResultPresenterImpl(WinLotResultView iWinLotResultView) {
        model = new WinLotResultModelImpl(this);
        view = iWinLotResultView;
    }

    @Override
    public void onError(Throwable error) {
        // Any request failure becomes ERR_REQUEST, whatever the throwable.
        view.showErrView(ERR_REQUEST);
    }

    @Override
    public void onResult(String response) {
        try {
            SubResultBean bean = CommonResolver.fromJson4(response, SubResultBean.class);
            if (null == bean) {
                view.showErrView(ERR_NULL_RESPONSE);
                return;
            }
            // The list is forwarded only when data is non-null, code is 0 and the list is
            // non-empty; a code-0 response with an empty list reports ERR_EMPTY_LIST, and any
            // other code reports ERR_RESPONSE_CODE.
            if (null != bean.getData() && bean.getCode() == 0) {
                if (!CommonUtils.isListEmpty(bean.getData().getPublishList())) {
                    view.showPublishList(bean.getData().getPublishList());
                } else {
                    view.showErrView(ERR_EMPTY_LIST);
                }
            } else {
                view.showErrView(ERR_RESPONSE_CODE);
            }
        } catch (Exception e) {
            // Any exception thrown while parsing or inside the view calls is reported as
            // ERR_PARSE.
            view.showErrView(ERR_PARSE);
        }
    }

    @Override
    public void loadResult(int assignBrokertype) {
        model.requestPublishList(assignBrokertype);
    }
}
