/*
 * Issues the position and order list requests for the presenter and hands back the raw JSON or the
 * failure. Each request subscribes an ApiObserver whose onSuccess and onFailure forward to the
 * presenter's matching loaded or failed method. Position observers are kept in disposables, so
 * cancelRequests can dispose them when the presenter detaches.
 */
package com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.model;

import com.hz.hkus.network.RxTransformers;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.contract.TjzUSAccountModel;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.contract.TjzUSAccountPresenter;
import com.talrevel.stock.network.ApiObserver;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class TjzUSAccountModelImpl implements TjzUSAccountModel {

    /**
     * Receives every result. The presenter passes itself in through its constructor, so the two
     * hold references to each other.
     */
    private TjzUSAccountPresenter presenter;

    /**
     * Observers of position requests that have been subscribed since the last cancelRequests.
     */
    private List<DisposableObserver<String>> disposables = new ArrayList<>();

    public TjzUSAccountModelImpl(TjzUSAccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void cancelRequests() {
        // The size is read once, since the list is not changed inside the loop. Null entries are
        // skipped, and clear afterwards drops the disposed observers so later requests start from
        // an empty list.
        for (int i = 0, length = disposables.size(); i < length; i++) {
            if (disposables.get(i) != null) {
                disposables.get(i).dispose();
            }
        }
        disposables.clear();
    }

    @Override
    public void requestPositions(String fundAccountId,String market,String symbol) {

        DisposableObserver<String> obs = new ApiObserver<String>() {
            @Override
            public void onFailure(Throwable e) {
                presenter.onPositionFailed(e);
            }

            @Override
            public void onSuccess(String json) {
                presenter.onPositionLoaded(json);
            }
        };
        // Added before subscribing so cancelRequests can reach it. The lookup that follows returns
        // this same observer as the last element, and that observer is the one subscribed.
        disposables.add(obs);

        DisposableObserver<String> cancelLast = null;
        try {
            cancelLast = disposables.get(disposables.size() - 1);
        } catch (Exception e) {
            if (disposables.size() > 0) {
                cancelLast = disposables.get(0);
            } else {
                cancelLast = new ApiObserver<String>() {
                    @Override
                    public void onFailure(Throwable e) {
                        presenter.onPositionFailed(e);
                    }

                    @Override
                    public void onSuccess(String json) {
                        presenter.onPositionLoaded(json);
                    }
                };
                disposables.add(cancelLast);
            }
        }
        // Each call appends one observer, so repeated calls keep growing disposables until
        // cancelRequests empties it.
        DayTradeApi.getService().getTjzPositionList(UserSessionManager.getUserTokenOrDevice(), fundAccountId,market,symbol).compose(RxTransformers.applyIoMainSchedulers()).subscribe(cancelLast);
    }

    @Override
    public void requestEntrusts(String fundAccountId,String market,String symbol) {
        // The observer is built inline: failures go to presenter.onEntrustFailed, and successes go
        // to onEntrustLoaded with the raw JSON string.
        DayTradeApi.getService().getTjzUSEntrustList(UserSessionManager.getUserTokenOrDevice(), fundAccountId,market,symbol).compose(RxTransformers.applyIoMainSchedulers()).subscribe(new ApiObserver<String>() {
            @Override
            public void onFailure(Throwable e) {
                presenter.onEntrustFailed(e);
            }

            @Override
            public void onSuccess(String json) {
                presenter.onEntrustLoaded(json);
            }
        });
    }

}
