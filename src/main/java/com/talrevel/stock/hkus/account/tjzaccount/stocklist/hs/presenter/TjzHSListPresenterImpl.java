/*
 * Turns raw list responses into view calls. The model it creates reports JSON strings or failures
 * back here. Those strings are parsed with CommonResolver.fromJson4 into entrust or position beans
 * and handed to the view either as row lists or as error codes. Each flow has its own codes for
 * empty data, network failure and parse failure, while code 0 is shared when the parsed bean is
 * null. cancel reaches only the requests the model tracks.
 */
package com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.presenter;

import android.text.TextUtils;

import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.bean.TjzHSEntrustBean;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.bean.TjzHSPositionBean;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.contract.TjzHSListModel;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.contract.TjzHSListPresenter;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.contract.TjzHSListView;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.model.TjzHSListModelImpl;
import com.talrevel.stock.tool.ToastTool;

import java.util.List;

public class TjzHSListPresenterImpl implements TjzHSListPresenter {
    /**
     * Codes handed to showErrView: 0 is shared by both flows, and the pairs 1/3 (no data), 2/4
     * (network) and 5/6 (parse) separate positions from entrusts.
     */
    public static final int ERR_NULL_RESPONSE = 0;
    public static final int ERR_POSITION_EMPTY = 1;
    public static final int ERR_POSITION_NETWORK = 2;

    public static final int ERR_ENTRUST_EMPTY = 3;
    public static final int ERR_ENTRUST_NETWORK = 4;

    public static final int ERR_POSITION_PARSE = 5;
    public static final int ERR_ENTRUST_PARSE = 6;

    private TjzHSListModel model;
    private TjzHSListView view;

    public TjzHSListPresenterImpl(TjzHSListView view) {
        // Passing this gives the model its callback target, so its results return through this
        // presenter's on* methods.
        this.model = new TjzHSListModelImpl(this);
        this.view = view;
    }

    @Override
    public void cancel() {
        model.cancelAll();
    }


    @Override
    public void onEntrustSuccess(String response) {
        try {
            TjzHSEntrustBean tjzHSEntrustBean = CommonResolver.fromJson4(response, TjzHSEntrustBean.class);
            if (tjzHSEntrustBean != null) {
                // Only null data counts as empty; a non-null empty list still goes to
                // showEntrusts.
                if (tjzHSEntrustBean.getData() != null) {
                    List<TjzHSEntrustBean.DataBean> data = tjzHSEntrustBean.getData();
                    view.showEntrusts(data);
                } else {
                    // When data is null, the server message is toasted if it is non-empty, and
                    // then the empty-entrust error view is shown.
                    String errMsg = tjzHSEntrustBean.getMessage();
                    if (!TextUtils.isEmpty(errMsg)) {
                        ToastTool.showToast(errMsg);
                    }
                    view.showErrView(ERR_ENTRUST_EMPTY);
                }
            } else {
                view.showErrView(ERR_NULL_RESPONSE);
            }
        } catch (Exception e) {
            // Any exception in the block above, including one thrown by the view while showing
            // rows, is reported as a parse error.
            view.showErrView(ERR_ENTRUST_PARSE);
        }
    }


    @Override
    public void onPositionSuccess(String response) {
        try {
            TjzHSPositionBean tjzHSPositionBean = CommonResolver.fromJson4(response, TjzHSPositionBean.class);
            if (tjzHSPositionBean != null) {
                // This follows the same order as entrusts: a null bean gives 0, null data gives 1
                // after any message toast, and otherwise the list is shown.
                if (tjzHSPositionBean.getData() != null) {
                    List<TjzHSPositionBean.DataBean> data = tjzHSPositionBean.getData();
                    view.showPositions(data);
                } else {
                    String errMsg = tjzHSPositionBean.getMessage();
                    if (!TextUtils.isEmpty(errMsg)) {
                        ToastTool.showToast(errMsg);
                    }
                    view.showErrView(ERR_POSITION_EMPTY);
                }
            } else {
                view.showErrView(ERR_NULL_RESPONSE);
            }
        } catch (Exception e) {
            view.showErrView(ERR_POSITION_PARSE);
        }
    }

    @Override
    public void onEntrustError(Throwable e) {
        // The Throwable is not inspected, so every failure reported here maps to the single
        // entrust network code.
        view.showErrView(ERR_ENTRUST_NETWORK);

    }

    @Override
    public void onPositionError(Throwable e) {
        view.showErrView(ERR_POSITION_NETWORK);
    }


    @Override
    public void loadPositions(String account) {
        // Market and stock code are sent as empty strings, so only the account narrows the
        // request.
        model.fetchPositions(account, "", "");
    }

    @Override
    public void loadEntrusts(String account) {
        model.fetchEntrusts(account,"","");
    }


}
