/*
 * Runs the account screen's three network requests and reports each result back to the presenter
 * through its error and loaded callbacks. Each request gets its own observer, which is stored in
 * subscriptions before the call is subscribed, so cancelAll can dispose whatever is still pending.
 * The asset and positions calls have a retry transformer ahead of the scheduler transformer; the
 * account page call has none.
 */
package com.talrevel.stock.hkus.account.tjzaccount.hk.model;

import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.account.tjzaccount.hk.contract.HkAccountModel;
import com.talrevel.stock.hkus.account.tjzaccount.hk.contract.HkAccountPresenter;
import com.talrevel.stock.network.ApiObserver;
import com.hz.hkus.network.RxTransformers;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class HkAccountModelImpl implements HkAccountModel {

    /**
     * Set once by the constructor; it receives every success and failure from the observers below.
     */
    private HkAccountPresenter presenter;
    /**
     * Grows by one entry per account page, asset or positions request, and is emptied only by cancelAll.
     */
    private List<DisposableObserver<String>> subscriptions = new ArrayList<>();

    public HkAccountModelImpl(HkAccountPresenter presenter) {
        this.presenter = presenter;

    }

    /**
     * Reads the size once, disposes each non-null observer, then clears the list, so later
     * requests start from an empty subscriptions list.
     */
    @Override
    public void cancelAll() {
        int size = subscriptions.size();
        for (int i = 0; i < size; i++) {
            if (null != subscriptions.get(i)) {
                subscriptions.get(i).dispose();
            }
        }
        // Clearing drops the disposed observers, so a later request's "last entry" lookup can
        // never pick up one of them.
        subscriptions.clear();
    }

    /**
     * Subscribes one observer that forwards the page response or failure to the presenter; unlike
     * the asset and positions requests, it is not wrapped with retryWithDelay.
     */
    @Override
    public void requestAccountPage() {
        // This observer is added to subscriptions, so cancelAll can dispose this request.
        DisposableObserver<String> pageObserver = new ApiObserver<String>() {
            @Override
            public void onFailure(Throwable e) {
                presenter.onAccountPageError(e);
            }

            @Override
            public void onSuccess(String response) {
                presenter.onAccountPageLoaded(response);
            }
        };
        // Registering before subscribe means a cancelAll made any time after this line reaches
        // this request.
        subscriptions.add(pageObserver);
        DayTradeApi.getPageApi()
                .getTjzAccountPage()
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(pageObserver);
    }

    /**
     * Forwards the positions response for the given id to onPositionsLoaded, or the failure to
     * onPositionsError.
     */
    @Override
    public void requestPositions(String id) {
        subscriptions.add(new ApiObserver<String>() {
            @Override
            public void onFailure(Throwable e) {
                presenter.onPositionsError(e);
            }

            @Override
            public void onSuccess(String s) {
                presenter.onPositionsLoaded(s);
            }
        });
        // 取刚加入列表的观察者，取不到时退回第一个或新建一个
        DisposableObserver<String> positionObservable = null;
        // Right after the add, the list has at least one entry, so get(size - 1) returns the
        // observer just added; whichever branch runs, the observer used is in subscriptions, so
        // cancelAll can dispose it.
        try {
            positionObservable = subscriptions.get(subscriptions.size() - 1);
        } catch (Exception e) {
            if (subscriptions.size() > 0) {
                positionObservable = subscriptions.get(0);
            } else {
                positionObservable = new ApiObserver<String>() {
                    @Override
                    public void onFailure(Throwable e) {
                        presenter.onPositionsError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        presenter.onPositionsLoaded(s);
                    }
                };
                subscriptions.add(positionObservable);
            }
        }
        // The token-or-device value comes from UserSessionManager; retryWithDelay(3L) is composed
        // before the scheduler transformer, so it wraps only the raw API call.
        DayTradeApi.getTradeApi().getTjzPositionList(UserSessionManager.getUserTokenOrDevice(), id, "", "")
                .compose(RxTransformers.retryWithDelay(3L))
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(positionObservable);
    }

    /**
     * Same pattern as requestPositions, using the asset callbacks; the request body arrives
     * already built by the presenter.
     */
    @Override
    public void requestAsset(RequestBody requestBody) {
        subscriptions.add(new ApiObserver<String>() {
            @Override
            public void onFailure(Throwable e) {
                presenter.onAssetError(e);
            }

            @Override
            public void onSuccess(String s) {
                presenter.onAssetLoaded(s);
            }
        });
        // 取刚加入列表的观察者，取不到时退回第一个或新建一个
        DisposableObserver<String> assetObservable = null;
        // For example, with two older observers still pending, the new one sits at index 2, which
        // is size - 1, and that is the one subscribed below.
        try {
            assetObservable = subscriptions.get(subscriptions.size() - 1);
        } catch (Exception e) {
            if (subscriptions.size() > 0) {
                assetObservable = subscriptions.get(0);
            } else {
                assetObservable = new ApiObserver<String>() {
                    @Override
                    public void onFailure(Throwable e) {
                        presenter.onAssetError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        presenter.onAssetLoaded(s);
                    }
                };
                subscriptions.add(assetObservable);
            }
        }
        DayTradeApi.getTradeApi().getTjzAsset(requestBody)
                .compose(RxTransformers.retryWithDelay(3L))
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(assetObservable);

    }
}
