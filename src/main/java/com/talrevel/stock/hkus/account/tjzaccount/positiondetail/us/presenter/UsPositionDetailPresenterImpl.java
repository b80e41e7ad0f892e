/*
 * Forwards US position detail requests to its model and turns the replies into view updates or
 * error codes. A reply parsed into a bean with non-null data goes to updatePositionDetail. A null
 * bean maps to ERROR_EMPTY, a failed request to ERROR_REQUEST, and a bean without data to
 * ERROR_NO_DATA.
 */
package com.talrevel.stock.hkus.account.tjzaccount.positiondetail.us.presenter;

import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.hkus.account.tjzaccount.positiondetail.us.contract.UsPositionDetailModel;
import com.talrevel.stock.hkus.account.tjzaccount.positiondetail.us.contract.UsPositionDetailPresenter;
import com.talrevel.stock.hkus.account.tjzaccount.positiondetail.us.contract.UsPositionDetailView;
import com.talrevel.stock.hkus.account.tjzaccount.positiondetail.us.model.UsPositionDetailModelImpl;
import com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.us.bean.TjzUSPositionDetailBean;
import com.talrevel.stock.tool.ToastTool;

public class UsPositionDetailPresenterImpl implements UsPositionDetailPresenter {

    // 返回空
    public static final int ERROR_EMPTY = 0;
    // 请求错误
    public static final int ERROR_REQUEST = 1;
    // 返回的 data 为空
    public static final int ERROR_NO_DATA = 2;

    /**
     * Built during field initialization with this presenter as its callback target, before the
     * constructor stores the view.
     */
    private UsPositionDetailModel model = new UsPositionDetailModelImpl(this);
    private UsPositionDetailView view;

    public UsPositionDetailPresenterImpl(UsPositionDetailView iTjzPositionDetailView) {
        this.view = iTjzPositionDetailView;
    }

    @Override
    public void requestPositionDetail(String market, String symbol, String fundAccountId) {
        model.requestPositionDetail(market, symbol, fundAccountId);
    }

    @Override
    public void onRequestError(Throwable throwable) {
        view.showErrView(ERROR_REQUEST);
    }

    @Override
    public void onRequestSuccess(String json) {
        try {
            TjzUSPositionDetailBean tjzPositionDetailBean = CommonResolver.fromJson4(json, TjzUSPositionDetailBean.class);
            // ERROR_EMPTY (0) here means the parser returned no bean at all.
            if (tjzPositionDetailBean == null){
                view.showErrView(ERROR_EMPTY);
            } else {
                // Only the presence of data decides success here. When data is missing, the server
                // message is shown as a toast before ERROR_NO_DATA (2).
                if (tjzPositionDetailBean.getData() != null) {
                    view.updatePositionDetail(tjzPositionDetailBean.getData());
                } else {
                    ToastTool.showToast(tjzPositionDetailBean.getMessage());
                    view.showErrView(ERROR_NO_DATA);
                }
            }
        } catch (Exception e) {
            // Parse errors and exceptions thrown by the view calls above both end here with a
            // toast.
            ToastTool.showToast("数据解析出错");
        }
    }
}
