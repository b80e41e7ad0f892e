/*
 * Connects the open-account view to its model: load calls are forwarded to the model, and the
 * model's callbacks become either a view update or view.showError4 with one of four state codes.
 * Account data and parsed broker introduction lists are each saved to TjzAccountPrefs before the
 * view is given them. The view tells the error cases apart only by these numeric codes.
 */
package com.talrevel.stock.hkus.tjz.openaccount.presenter;

import com.talrevel.stock.data.entity.OpenAccountBaseData;
import com.talrevel.stock.data.manager.TjzAccountPrefs;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.hkus.tjz.brokerselect.bean.BrokerIntroBean;
import com.talrevel.stock.hkus.tjz.openaccount.contract.OpenAccountModel;
import com.talrevel.stock.hkus.tjz.openaccount.contract.OpenAccountPresenter;
import com.talrevel.stock.hkus.tjz.openaccount.contract.OpenAccountView;
import com.talrevel.stock.hkus.tjz.openaccount.model.OpenAccountModelImpl;

public class OpenAccountPresenterImpl implements OpenAccountPresenter {

    /**
     * Codes 0 and 1 come from the broker introduction path, 2 and 3 from the account path.
     */
    public static final int STATE_INTRO_PARSE_FAILED = 0;
    public static final int STATE_INTRO_NETWORK_FAILED = 1;

    public static final int STATE_ACCOUNT_FAILED = 2;
    public static final int STATE_ACCOUNT_EMPTY = 3;

    private OpenAccountView view;
    /**
     * The model receives this presenter during field initialization, so each presenter owns its
     * own model and gets its callbacks.
     */
    private OpenAccountModel model = new OpenAccountModelImpl(this);

    public OpenAccountPresenterImpl(OpenAccountView view) {
        this.view = view;
    }

    @Override
    public void loadOpenAccount() {
        model.loadOpenAccountData();
    }

    @Override
    public void onOpenAccountLoaded(OpenAccountBaseData data) {
        // A null response, or one without a data payload, is reported as empty (3), not as failed
        // (2).
        if (data == null || data.getData() == null) {
            view.showError4(STATE_ACCOUNT_EMPTY);
        } else {

            TjzAccountPrefs.setBrokerUserInfo(data.getData());
            view.showOpenAccountData(data.getData());
        }
    }

    @Override
    public void onBrokerIntroLoaded(String result) {
        // For example, a body that parses but has no data gives code 0 through the null check, and
        // malformed JSON gives code 0 through the catch; an exception thrown by the prefs or the
        // view inside this block also ends as code 0.
        try {
            BrokerIntroBean brokerIntroBean = CommonResolver.fromJson4(result, BrokerIntroBean.class);
            if (brokerIntroBean == null || brokerIntroBean.getData() == null) {
                view.showError4(STATE_INTRO_PARSE_FAILED);
                return;
            }
            TjzAccountPrefs.setBrokerIntro(brokerIntroBean.getData());
            view.showBrokerList(brokerIntroBean.getData());
        } catch (Exception e) {
            view.showError4(STATE_INTRO_PARSE_FAILED);
        }
    }

    @Override
    public void onBrokerIntroFailed(Throwable throwable) {
        view.showError4(STATE_INTRO_NETWORK_FAILED);
    }

    @Override
    public void onOpenAccountFailed() {
        view.showError4(STATE_ACCOUNT_FAILED);
    }

    @Override
    public void loadBrokerIntro() {
        model.loadBrokerIntro();
    }
}
