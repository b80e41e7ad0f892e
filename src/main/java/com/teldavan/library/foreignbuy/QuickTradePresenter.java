/*
 * Presenter for the quick trade fragment that registers four restartable network requests in
 * onCreate, keyed by ids 32, 22, 24 and 23: account open status, buy page data, order submission
 * and password login. Each request builder reads the inherited requestContext only when its
 * factory runs, so callers must fill it before the request is started. Every callback receives the
 * fragment and ends its loading state with requestComplete. It then forwards the reply or, for the
 * buy data and order requests, toasts the error message. Buy page replies are parsed here and kept
 * in buyPage, while login replies go to TradeForeignSession.
 */
package com.teldavan.library.foreignbuy;

import android.os.Bundle;

import com.teldavan.library.base.BaseRequestPresenter2;
import com.teldavan.library.common.TradeForeignSession;
import com.teldavan.library.data.model.ForeignBuyPageData;
import com.teldavan.library.data.model.TradeForeignBasicData;
import com.teldavan.library.data.remote.DefaultHttpService;
import com.teldavan.library.data.remote.TradeForeignHttpService;
import com.teldavan.library.dialog.ToastUtils2;
import com.teldavan.library.network.AutoApiClient;
import com.teldavan.library.parser.TradeForeignParser;
import com.teldavan.library.ui.fragment.QuickTradeFragment;
import com.bramevan.library.factory.Factory;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.bramevan.library.http.ErrorResumeFunction;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class QuickTradePresenter extends BaseRequestPresenter2<QuickTradeFragment> {
    /**
     * Fragment last attached through onTakeView; the callbacks use the fragment passed to them
     * instead.
     */
    private QuickTradeFragment quickTradeFragment;
    /**
     * Latest parsed buy page, replaced on each buy data reply whose error number is 0.
     */
    private ForeignBuyPageData buyPage;

    /**
     * Parses the basic header of the reply first; only error number 0 leads to parsing the full
     * buy page and passing it to the fragment.
     */
    private void handleBuyPageResult(QuickTradeFragment activity, String result) {
        try {
            TradeForeignBasicData basicData = TradeForeignParser.parseTradeBasic(result);
            if (basicData != null && basicData.getErrorNo() == 0) {
                buyPage = TradeForeignParser.parseBuyPage(result);
                activity.onBuyDataLoaded(buyPage);
            } else if (basicData == null || basicData.getErrorNo() != 2) {
                ToastUtils2.show(basicData.getErrorInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onTakeView(QuickTradeFragment activity) {
        super.onTakeView(activity);
        this.quickTradeFragment = activity;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Id 32 fetches the open status from the quotes host; a failure only clears the loading
        // state, with no message shown.
        restartableFirst(32, new Factory<Observable<String>>() {
            @Override
            public Observable<String> apply() {
                return AutoApiClient.createWithUrl("https://www.quotes.example/")
                        .createService(DefaultHttpService.class)
                        .getOpenStatus()
                        .onErrorResumeNext(new ErrorResumeFunction())
                        .compose(AutoApiClient.<String>ioToMainScheduler());
            }
        }, new BiConsumer<QuickTradeFragment, String>() {
            @Override
            public void accept(QuickTradeFragment mashupActivity, String result) throws Exception {
                mashupActivity.requestComplete();
                mashupActivity.onOpenAccountResult(result);
            }
        }, new BiConsumer<QuickTradeFragment, ResponeThrowable>() {
            @Override
            public void accept(QuickTradeFragment mashupActivity, ResponeThrowable result) throws Exception {
                mashupActivity.requestComplete();
            }
        });
        // 请求买卖数据
        restartableLatestCache(22, new Factory<Observable<String>>() {
            @Override
            public Observable<String> apply() {
                // Buy data is composed with retryUntilUpdated(5L, true) before the switch to the
                // main thread; the order submission and login requests below have no such step.
                return AutoApiClient.createWithUrlDecode("https://trade.broker.example/tradeproxy/", true)
                        .createService(TradeForeignHttpService.class).getBuyDataNew(requestContext)
                        .onErrorResumeNext(new ErrorResumeFunction())
                        .compose(AutoApiClient.<String>retryUntilUpdated(5L, true))
                        .compose(AutoApiClient.<String>ioToMainScheduler());
            }
        }, new BiConsumer<QuickTradeFragment, String>() {
            @Override
            public void accept(QuickTradeFragment activity, String result) throws Exception {
                // The loading state is cleared before parsing so it ends even when
                // handleBuyPageResult drops the reply.
                activity.requestComplete();
                handleBuyPageResult(activity, result);
            }
        }, new BiConsumer<QuickTradeFragment, ResponeThrowable>() {
            @Override
            public void accept(QuickTradeFragment activity, ResponeThrowable throwable) throws Exception {
                activity.requestComplete();
                ToastUtils2.show(throwable.message);
            }
        });
        // 提交订单
        restartableFirst(24, new Factory<Observable<String>>() {
            @Override
            public Observable<String> apply() {
                // Order submission reads requestContext at the moment the request starts; both of
                // its callbacks close the progress dialog as well as the loading state.
                return AutoApiClient.createWithUrlDecode("https://trade.broker.example/tradeproxy/", true)
                        .createService(TradeForeignHttpService.class)
                        .submitOrder(requestContext)
                        .onErrorResumeNext(new ErrorResumeFunction())
                        .compose(AutoApiClient.<String>ioToMainScheduler());
            }
        }, new BiConsumer<QuickTradeFragment, String>() {
            @Override
            public void accept(QuickTradeFragment activity, String result) throws Exception {
                activity.requestComplete();
                activity.cancelProgressDialog();
                // The header is passed on without checking its error number, so onTradeResult
                // decides how to react to it.
                activity.onTradeResult(TradeForeignParser.parseTradeBasic(result));
            }
        }, new BiConsumer<QuickTradeFragment, ResponeThrowable>() {
            @Override
            public void accept(QuickTradeFragment activity, ResponeThrowable throwable) throws Exception {
                activity.requestComplete();
                activity.cancelProgressDialog();
                ToastUtils2.show(throwable.message);
            }
        });
        // 密码登录
        restartableFirst(23, new Factory<Observable<String>>() {
            @Override
            public Observable<String> apply() {
                // Password login is registered with a success callback only, and hands the raw
                // reply to TradeForeignSession together with the fragment.
                return AutoApiClient.createWithUrlDecode("https://trade.broker.example/tradeproxy/", true)
                        .createService(TradeForeignHttpService.class)
                        .pwdLogin(requestContext)
                        .onErrorResumeNext(new ErrorResumeFunction())
                        .compose(AutoApiClient.<String>ioToMainScheduler());
            }
        }, new BiConsumer<QuickTradeFragment, String>() {
            @Override
            public void accept(QuickTradeFragment activity, String result) throws Exception {
                activity.requestComplete();
                TradeForeignSession.handleQuickTradeResponse(result, activity);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
