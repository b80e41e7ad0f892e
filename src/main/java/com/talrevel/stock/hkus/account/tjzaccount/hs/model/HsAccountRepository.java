/*
 * Runs the three HS account requests for the presenter it is built with and reports each result
 * back as a raw string through that listener's loaded or error callbacks. Nothing here parses
 * JSON; the presenter does that. Each load call subscribes an observer and records it in
 * subscriptions, so release can dispose all of them at once.
 */
package com.talrevel.stock.hkus.account.tjzaccount.hs.model;

import com.hz.hkus.network.RxTransformers;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.account.tjzaccount.hs.contract.HsAccountListener;
import com.talrevel.stock.hkus.account.tjzaccount.hs.contract.HsAccountModel;
import com.talrevel.stock.network.ApiObserver;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

/**
 * MVP ——M层（Model）接口实现类 hs
 */
public class HsAccountRepository implements HsAccountModel {

    /**
     * Set once in the constructor and never null-checked, so it must be non-null before any load
     * call or callback arrives.
     */
    private HsAccountListener presenter;

    /**
     * release disposes the observers kept here. loadAccountPage, loadPositions and loadAsset each
     * add one per call, so the list grows until release runs.
     */
    private List<DisposableObserver<String>> subscriptions = new ArrayList<>();

    public HsAccountRepository(HsAccountListener presenter) {
        this.presenter = presenter;
    }


    /**
     * Disposes every recorded observer, skipping null entries, then clears the list so later loads
     * start from an empty list; disposing stops callbacks from requests still in flight.
     */
    @Override
    public void release() {
        int size = subscriptions.size();
        for (int i = 0; i < size; i++) {
            if (subscriptions.get(i) != null) {
                subscriptions.get(i).dispose();
            }
        }
        subscriptions.clear();
    }

    @Override
    public void loadAccountPage() {
        // subscribeWith returns the same observer it subscribes, and that returned observer is
        // what gets stored for release.
        subscriptions.add(DayTradeApi.getPageService().getTjzHSAccountPage()
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribeWith(new ApiObserver<String>() {
                    @Override
                    public void onFailure(Throwable e) {
                        presenter.onAccountPageError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        presenter.onAccountPageLoaded(s);
                    }
                }));
    }

    @Override
    public void loadPositions(String fundAccountId) {

        // The observer is created and stored before any request is made, so release can already
        // reach it.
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

        // After the add above the list is non-empty, so the lookup in the try takes the last
        // element, the observer just added.
        DisposableObserver<String> observer;
        try {
            observer = subscriptions.get(subscriptions.size() - 1);
        } catch (Exception ex) {
            // If that lookup throws, this reuses the first recorded observer, or builds and
            // records a new one with the same callbacks when the list is empty.
            if (subscriptions.size() > 0) {
                observer = subscriptions.get(0);
            } else {
                observer = new ApiObserver<String>() {
                    @Override
                    public void onFailure(Throwable e) {
                        presenter.onPositionsError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        presenter.onPositionsLoaded(s);
                    }
                };
                subscriptions.add(observer);
            }
        }

        // The position request passes the session token or device value from UserSessionManager
        // plus the fund account id; retryWithDelay is composed before the scheduler transformer,
        // and subscribe attaches the stored observer.
        DayTradeApi.getTradeService().getTjzPositionList(UserSessionManager.getUserTokenOrDevice(),
                fundAccountId, "", "")
                .compose(RxTransformers.retryWithDelay(3L))
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(observer);


    }

    /**
     * Same flow as loadPositions, except that the caller builds the request body and the asset
     * callbacks are used.
     */
    @Override
    public void loadAsset(RequestBody body) {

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

        DisposableObserver<String> observer;
        try {
            observer = subscriptions.get(subscriptions.size() - 1);
        } catch (Exception ex) {
            if (subscriptions.size() > 0) {
                observer = subscriptions.get(0);
            } else {
                observer = new ApiObserver<String>() {
                    @Override
                    public void onFailure(Throwable e) {
                        presenter.onAssetError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        presenter.onAssetLoaded(s);
                    }
                };
                subscriptions.add(observer);
            }
        }

        DayTradeApi.getTradeService().getTjzAsset(body)
                .compose(RxTransformers.retryWithDelay(3L))
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(observer);

    }
}
