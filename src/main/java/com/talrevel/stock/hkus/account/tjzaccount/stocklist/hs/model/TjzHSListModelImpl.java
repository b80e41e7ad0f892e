/*
 * Issues the position and entrust list requests through DayTradeApi, sending the value from
 * UserSessionManager.getUserTokenOrDevice with each one. Each raw response string or error goes
 * back to the presenter given at construction. Position observers are kept in a list so cancelAll
 * can dispose them, while entrust observers are subscribed without being stored.
 */
package com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.model;

import com.hz.hkus.network.RxTransformers;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.contract.TjzHSListModel;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.contract.TjzHSListPresenter;
import com.talrevel.stock.network.ApiObserver;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class TjzHSListModelImpl implements TjzHSListModel {
    /**
     * Only fetchPositions adds to this list. It grows by one per call until cancelAll empties it.
     */
    private List<DisposableObserver<String>> disposables = new ArrayList<>();
    private TjzHSListPresenter presenter;

    public TjzHSListModelImpl(TjzHSListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void cancelAll() {
        // Null entries are skipped and every other observer is disposed, so it no longer delivers
        // to the presenter. Clearing the list afterwards drops the references, so the next fetch
        // starts from an empty list.
        int size = disposables.size();
        for (int i = 0; i < size; i++) {
            if (disposables.get(i) != null) {
                disposables.get(i).dispose();
            }
        }
        disposables.clear();
    }

    @Override
    public void fetchPositions(String account, String market, String stockCode) {
        // The observer is stored first and then read back as the list's last element, which is the
        // one just added. That element is what subscribes to the request.
        disposables.add(new ApiObserver<String>() {

            @Override
            public void onFailure(Throwable e) {
                presenter.onPositionError(e);
            }

            @Override
            public void onResult(String result) {
                presenter.onPositionSuccess(result);
            }
        });
        DisposableObserver<String> subscriber = null;
        try {
            subscriber = disposables.get(disposables.size() - 1);
        } catch (Exception ignored) {
            if (disposables.size() > 0) {
                subscriber = disposables.get(0);
            } else {
                subscriber = new ApiObserver<String>() {

                    @Override
                    public void onFailure(Throwable e) {
                        presenter.onPositionError(e);
                    }

                    @Override
                    public void onResult(String result) {
                        presenter.onPositionSuccess(result);
                    }
                };
                disposables.add(subscriber);
            }
        }
        // account, market and stockCode are passed through unchanged. The stream is composed with
        // applyIoMainSchedulers before the stored observer subscribes.
        DayTradeApi.getApi().getTjzPositionList(
                UserSessionManager.getUserTokenOrDevice(),
                account, market, stockCode
        )
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(subscriber);
    }

    @Override
    public void fetchEntrusts(String account, String market, String stockCode) {
        // This observer is created inline and never stored, so cancelAll does not dispose an
        // entrust request that is still in flight.
        DayTradeApi.getApi().getTjzEntrustList(
                UserSessionManager.getUserTokenOrDevice(),
                account, market, stockCode
        )
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new ApiObserver<String>() {

                    @Override
                    public void onFailure(Throwable e) {
                        presenter.onEntrustError(e);
                    }

                    @Override
                    public void onResult(String result) {
                        presenter.onEntrustSuccess(result);
                    }
                });
    }
}
