/*
 * Fetches position and entrust lists from the Tjz service using
 * UserSessionManager.getUserTokenOrDevice, and forwards each outcome to the presenter given at
 * construction. Position requests are tracked through a list of observers, so cancelRequests can
 * dispose them together. Entrust requests subscribe an untracked observer and are not affected by
 * cancelRequests. Results and errors go to the presenter as raw strings or throwables.
 */
package com.talrevel.stock.hkus.account.tjzaccount.stockmvp.list.model;

import com.hz.hkus.rx.RxSchedulers;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.account.tjzaccount.mvp.contract.StockListModel;
import com.talrevel.stock.hkus.account.tjzaccount.mvp.contract.StockListPresenter;
import com.talrevel.stock.network.ApiObserver;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class StockListModelImpl implements StockListModel {

    /**
     * One observer per loadPositions call, appended each time; emptied only by cancelRequests, so
     * it grows until then.
     */
    private List<DisposableObserver<String>> requests;
    private StockListPresenter presenter;

    public StockListModelImpl(StockListPresenter presenter) {
        this.requests = new ArrayList<>();
        this.presenter = presenter;
    }

    @Override
    public void cancelRequests() {
        // Disposing stops pending responses from reaching the presenter; clear then drops the
        // disposed observers.
        int size = requests.size();
        for(int i = 0; i < size; i++) {
            if(requests.get(i) != null) {
                requests.get(i).dispose();
            }
        }
        requests.clear();
    }

    @Override
    public void loadPositions(String fundAccountId, String market, String symbol) {
        // 每次请求前添加新的请求，然后获取最新请求进行订阅
        requests.add(new ApiObserver<String>() {
            @Override
            public void onFailure(Throwable error) {
                presenter.onPositionsError(error);
            }

            @Override
            public void onResult(String code) {
                presenter.onPositionsLoaded(code);
            }
        });
        DisposableObserver<String> observer;
        // Takes the observer just added, the last in the list, so the request below is the one
        // being tracked.
        try {
            observer = requests.get(requests.size() - 1);
        }catch (Exception e) {
            if(requests.size() > 0 ) {
                observer = requests.get(0);
            }else {
                observer = new ApiObserver<String>() {
                    @Override
                    public void onFailure(Throwable error) {
                        presenter.onPositionsError(error);
                    }

                    @Override
                    public void onResult(String code) {
                        presenter.onPositionsLoaded(code);
                    }
                };
                requests.add(observer);
            }
        }
        // Each call subscribes its own newly added observer, since a DisposableObserver can be
        // subscribed only once.
        DayTradeApi.getTjzService().getTjzPositionList(UserSessionManager.getUserTokenOrDevice(), fundAccountId, market, symbol).compose(RxSchedulers.applySchedulers()).subscribe(observer);
    }

    @Override
    public void loadEntrusts(String fundAccountId, String market, String symbol) {
        // This observer is never added to requests, so cancelRequests leaves entrust loads running
        // and their callbacks still reach the presenter.
        DayTradeApi.getTjzService().getTjzEntrustList(UserSessionManager.getUserTokenOrDevice(), fundAccountId, market, symbol).compose(RxSchedulers.applySchedulers()).subscribe(new ApiObserver<String>() {
            @Override
            public void onFailure(Throwable error) {
                presenter.onEntrustsError(error);
            }

            @Override
            public void onResult(String code) {
                presenter.onEntrustsLoaded(code);
            }
        });
    }
}
