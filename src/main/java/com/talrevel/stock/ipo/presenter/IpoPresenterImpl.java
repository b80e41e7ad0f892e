/*
 * Connects an IPO info view to `IpoModelImpl`: `loadIpoInfo` forwards the code to the model, and
 * the model calls back `onInfoLoaded` or `onInfoError`. On success the raw JSON is parsed into
 * `IPOInformationBean`, and the basic info, investor and manager sections are each pushed to the
 * view on their own. Failures at the parse, data or request level become `showState` codes.
 * `logSortedGetters` is a separate reflection helper that logs marker-numbered getter names in
 * numeric order.
 */
package com.talrevel.stock.ipo.presenter;

import android.util.ArrayMap;

import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.fragment.daytrade.entity.MultiHeaderEntity;
import com.talrevel.stock.hkus.new_stock_detail.issued.bean.IPOInformationBean;
import com.talrevel.stock.hkus.new_stock_detail.issued.bean.IssuedDividerEntity;
import com.talrevel.stock.ipo.impl.IpoModelImpl;
import com.talrevel.stock.ipo.info.contract.IpoInfoModel;
import com.talrevel.stock.ipo.info.contract.IpoInfoPresenter;
import com.talrevel.stock.ipo.info.contract.IpoInfoView;
import com.talrevel.stock.util.StockUtils;
import com.talrevel.stock.util.LogUtil;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class IpoPresenterImpl implements IpoInfoPresenter {

    /**
     * Codes passed to `view.showState`: 0 when the parsed bean has no data, 2 when parsing yields
     * null, 4 when the request fails.
     */
    public static final int STATE_NO_DATA = 0;
    public static final int STATE_PARSE_ERROR = 2;
    public static final int STATE_REQUEST_ERROR = 4;
    /**
     * Separator inside getter names for `logSortedGetters`; the text after it must be an integer
     * sort key.
     */
    public static final String MARKER = "_N_";

    private IpoInfoView view;
    private IpoInfoModel model;

    private MultiHeaderEntity baseInfoHeader, investorHeader, managerHeader;
    private IssuedDividerEntity investorDivider, managerDivider;

    {
        // The instance initializer runs before the constructor body, so the model receives `this`
        // while `view` is still null; the model only stores the reference, so this order is
        // harmless.
        model = new IpoModelImpl(this);
        baseInfoHeader = new MultiHeaderEntity("基础信息", 0);
        investorHeader = new MultiHeaderEntity("基石投资者", 0);
        managerHeader = new MultiHeaderEntity("公司高管", 0);
        investorDivider = new IssuedDividerEntity();
        managerDivider = new IssuedDividerEntity();
    }

    public IpoPresenterImpl(IpoInfoView view) {
        this.view = view;
    }

    @Override
    public void onInfoLoaded(String response) {

        // A null result from `fromJson` is reported as `STATE_PARSE_ERROR` at the bottom of this
        // method.
        IPOInformationBean bean = JsonHelper.getInstance().fromJson(response, IPOInformationBean.class);

        if (bean != null) {
            if (bean.getData() != null) {
                IPOInformationBean.DataBean.InformationBean information = bean.getData().getInformation();
                if (information != null) {
                    // The three sections are checked independently, so missing information
                    // (`showError3`) does not stop investors or managers from being shown.
                    view.showBasicInfo(StockUtils.buildIssuedInfoList(information), information.getDocumentsUrl());
                } else {
                    view.showError3();
                }
                List<IPOInformationBean.DataBean.InvestorsBean> investors = bean.getData().getInvestors();
                // A null or empty investor list calls `hideLoading2` instead of `showInvestors`.
                if (investors != null && investors.size() > 0) {
                    view.showInvestors(investors, bean.getData().getInvestorContent());
                } else {
                    view.hideLoading2();
                }
                List<IPOInformationBean.DataBean.ManagersBean> managers = bean.getData().getManagers();
                // A null or empty manager list calls `showLoading2` instead of `showManagers`.
                if (managers != null && managers.size() > 0) {
                    view.showManagers(managers);
                } else {
                    view.showLoading2();
                }
            } else {
                view.showState(STATE_NO_DATA);
            }
        } else {
            view.showState(STATE_PARSE_ERROR);
        }
    }

    @Override
    public void onInfoError(Throwable error) {
        view.showState(STATE_REQUEST_ERROR);
    }

    @Override
    public void loadIpoInfo(String code) {
        model.fetchIpoInfo(code);
    }


    public void logSortedGetters(Object object) {
        // `getMethods` returns public methods only, inherited ones included.
        Method[] methodArray = object.getClass().getMethods();

        ArrayMap<Integer, String> getters = new ArrayMap<>();

        for (int i = 0; i < methodArray.length; i++) {
            String methodName = methodArray[i].getName();

            int key = -1;
            if (methodName.startsWith("get") && methodName.contains(MARKER)) {
                // The +3 skips the three characters of `MARKER`; the text after its first
                // occurrence is the key, e.g. `getCode_N_12` gives "12".
                String value = methodName.substring(methodName.indexOf(MARKER) + 3);
                try {
                    key = Integer.parseInt(value);
                } catch (Exception e) {
                    // A non-integer suffix leaves key at -1, so that getter is skipped.
                    e.printStackTrace();
                }
                if (key != -1) {
                    // Two getters with the same number share a key, so the one seen later replaces
                    // the earlier one.
                    getters.put(key, methodName);
                }
            }
        }

        Object[] keys = getters.keySet().toArray();
        // The keys are boxed Integers, so sorting the `Object[]` uses natural order: 2 comes
        // before 10.
        Arrays.sort(keys);
        for (int i = 0; i < keys.length; i++) {
            LogUtil.d("sort method: " + getters.get(keys[i]));
        }
    }
}
