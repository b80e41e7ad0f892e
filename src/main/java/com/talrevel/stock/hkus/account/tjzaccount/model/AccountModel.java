/*
 * Sends the US account page, position list and asset requests through DayTradeApi and hands each
 * raw string response or error to the UsAccountListener given at construction. Each request
 * subscribes an ApiObserver whose onSuccess and onFailure forward to the matching listener
 * callback, after RxTransformers.applyIoMainSchedulers(). The position and asset requests also
 * pass through retryWithDelay(3L) first. Every observer is added to one shared list, and release()
 * disposes them all, so the owner should call it once results are no longer wanted.
 */
package com.talrevel.stock.hkus.account.tjzaccount.model;

import com.hz.hkus.network.RxTransformers;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.account.tjzaccount.us.contract.UsAccountListener;
import com.talrevel.stock.hkus.account.tjzaccount.us.contract.UsAccountModel;
import com.talrevel.stock.network.ApiObserver;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class AccountModel implements UsAccountModel {
    /**
     * Receives every success and error callback from the requests below; set only by the
     * constructor.
     */
    private UsAccountListener presenter;
    /**
     * Observers of account page, position and asset requests, kept so release() can dispose them. One entry is
     * added per request and none are removed until release() clears the list.
     */
    private List<DisposableObserver<String>> subscriptions = new ArrayList<>();

    public AccountModel(UsAccountListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void release() {
        // Size is read once and the loop only reads the list, so the bound stays valid. Null
        // entries are skipped, and disposing an observer stops it forwarding results to presenter
        // for a request still in flight.
        int size = subscriptions.size();
        for (int i = 0; i < size; i++) {
            if (subscriptions.get(i) != null) {
                subscriptions.get(i).dispose();
            }
        }
        // Clearing lets the model be reused: later load calls start from an empty list rather than
        // one holding disposed observers.
        subscriptions.clear();
    }

    @Override
    public void loadAccountPage() {
        // Here subscribeWith returns the observer, so it is stored in one step. This call uses
        // getInstance() rather than getSecureInstance() and has no retry transformer.
        subscriptions.add(DayTradeApi.getInstance().getTjzUSAccountPage()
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

        // With the add just above, the list holds at least one entry, and size() - 1 points at the
        // observer created there. Both fallback branches also lead to an observer that reports
        // through the position callbacks.
        DisposableObserver<String> subscription;
        // Use the observer just added; fall back to the first one or a fresh one
        try {
            subscription = subscriptions.get(subscriptions.size() - 1);
        } catch (Exception e) {
            if (subscriptions.size() > 0) {
                subscription = subscriptions.get(0);
            } else {
                subscription = new ApiObserver<String>() {
                    @Override
                    public void onFailure(Throwable e) {
                        presenter.onPositionsError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        presenter.onPositionsLoaded(s);
                    }
                };
                subscriptions.add(subscription);
            }

        }

        // Sends the user token (or device value) from UserSessionManager and fundAccountId, plus
        // two empty strings. retryWithDelay(3L) is composed before the scheduler transformer, and
        // subscribe attaches the observer chosen above.
        DayTradeApi.getSecureInstance().getTjzUSPositionList(UserSessionManager.getUserTokenOrDevice(), fundAccountId, "", "")
                .compose(RxTransformers.retryWithDelay(3L))
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(subscription);
    }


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

        // Uses the same selection as loadPositions, but the observers here call onAssetLoaded and
        // onAssetError.
        DisposableObserver<String> subscription;
        // Use the observer just added; fall back to the first one or a fresh one
        try {
            subscription = subscriptions.get(subscriptions.size() - 1);
        } catch (Exception e) {
            if (subscriptions.size() > 0) {
                subscription = subscriptions.get(0);
            } else {
                subscription = new ApiObserver<String>() {
                    @Override
                    public void onFailure(Throwable e) {
                        presenter.onAssetError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        presenter.onAssetLoaded(s);
                    }
                };
                subscriptions.add(subscription);
            }

        }

        // The caller builds the request body; AccountPresenter.requestAsset fills it with a trade
        // token and the full US account id.
        DayTradeApi.getSecureInstance().getTjzUSAsset(body)
                .compose(RxTransformers.retryWithDelay(3L))
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(subscription);
    }
}
