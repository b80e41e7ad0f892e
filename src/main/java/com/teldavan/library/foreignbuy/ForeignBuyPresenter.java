/*
 * Drives the US and HK buy screen: onCreate registers five restartable requests under integer ids,
 * namely buy-page data (22), order submission (24), password login (23), and the US (6) and HK (5)
 * five-level quote feeds. Each registration pairs an Observable factory with consumers that
 * receive the attached activity together with the result or a ResponeThrowable. Every request
 * reads its parameters from the inherited requestContext. The buy-page response passes through
 * handleBuyResult, which checks the error number before parsing the full page into pageData and
 * showing it. Errors on the quote feeds restart their own id, so those feeds resume after a
 * failure.
 */
package com.teldavan.library.foreignbuy;

import android.os.Bundle;

import com.teldavan.library.UserHelper;
import com.teldavan.library.base.BaseRequestPresenter2;
import com.teldavan.library.common.TradeForeignSession;
import com.talrevel.stock.data.entity.DetailFiveData;
import com.teldavan.library.data.model.ForeignBuyPageData;
import com.teldavan.library.data.model.TradeForeignBasicData;
import com.teldavan.library.data.remote.StockHttpService;
import com.teldavan.library.data.remote.TradeForeignHttpService;
import com.teldavan.library.dialog.ToastUtils2;
import com.teldavan.library.network.AutoApiClient;
import com.teldavan.library.parser.TradeForeignParser;
import com.teldavan.library.ui.stock.TradeForeignBuyDTActivity;
import com.google.gson.Gson;
import com.bramevan.library.factory.Factory;
import com.bramevan.library.network.exception.ErrorInfo;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.bramevan.library.http.ErrorResumeFunction;
import com.bramevan.library.http.RetryFunction;

import io.reactivex.functions.BiConsumer;
import io.reactivex.Observable;

public class ForeignBuyPresenter extends BaseRequestPresenter2<TradeForeignBuyDTActivity> {

    private TradeForeignBuyDTActivity activity;
    /**
     * Last page parsed by handleBuyResult; it is written only when a response carries error number
     * 0, so a later failed response leaves the previous page in place.
     */
    private ForeignBuyPageData pageData;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        /*1、获取查价页数据*/
        restartableLatestCache(22,

                new Factory<Observable<String>>() {
                    @Override
                    public Observable<String> apply() {
                        String host = "https://trade.broker.example/nztradeproxy/";
                        // A new client and service are built each time the factory runs. Errors
                        // are converted first, then the retry transformer is applied, and the
                        // scheduler transformer comes last so it governs the whole chain above it.
                        return AutoApiClient.createWithUrlDecode(host, true)
                                .createService(TradeForeignHttpService.class)
                                .getBuyDataNew(requestContext)
                                .onErrorResumeNext(new ErrorResumeFunction<String>())
                                .compose(AutoApiClient.<String>retryUntilUpdated(5L, true))
                                .compose(AutoApiClient.<String>ioToMainScheduler());

                    }
                },
                new BiConsumer<TradeForeignBuyDTActivity, String>() {
                    @Override
                    public void accept(TradeForeignBuyDTActivity activity, String data) throws Exception {
                        // Loading ends before parsing, so it also ends when the response carries
                        // an error number.
                        activity.requestComplete();
                        //解析并且生成跳转页面数据
                        handleBuyResult(activity, data);
                    }
                },
                new BiConsumer<TradeForeignBuyDTActivity, ResponeThrowable>() {
                    @Override
                    public void accept(TradeForeignBuyDTActivity activity, ResponeThrowable responeThrowable) throws Exception {
                        // The failure is shown as a toast and nothing restarts here, unlike the
                        // quote feeds below.
                        activity.requestComplete();
                        ToastUtils2.show(responeThrowable.message);
                    }
                }
        );
        /*2、提交美股港股订单*/
        restartableFirst(24,
                new Factory<Observable<String>>() {
                    @Override
                    public Observable<String> apply() {
                        String host = "https://trade.broker.example/nztradeproxy/";
                        // Order submission has no retry transformer, unlike the buy-page request,
                        // so no retry step in this chain sends the order again.
                        return AutoApiClient.createWithUrlDecode(host, true)
                                .createService(TradeForeignHttpService.class)
                                .submitOrder(requestContext)
                                .onErrorResumeNext(new ErrorResumeFunction<String>())
                                .compose(AutoApiClient.<String>ioToMainScheduler());
                    }
                },
                new BiConsumer<TradeForeignBuyDTActivity, String>() {
                    @Override
                    public void accept(TradeForeignBuyDTActivity activity, String s) throws Exception {
                        // Both the loading state and the progress dialog are cleared before the
                        // result is examined.
                        activity.requestComplete();
                        activity.cancelProgressDialog();
                        //success
                        TradeForeignBasicData data = TradeForeignParser.parseTradeBasic(s);
                        // When handleErrorNo returns false, the response's error text is toasted
                        // and the buy screen closes; when it returns true, nothing more happens
                        // here and the screen stays open.
                        if (!activity.handleErrorNo(data, activity, null)) {
                            ToastUtils2.show(data.getErrorInfo());
                            activity.finish();
                        }
                    }
                },
                new BiConsumer<TradeForeignBuyDTActivity, ResponeThrowable>() {
                    @Override
                    public void accept(TradeForeignBuyDTActivity activity, ResponeThrowable responeThrowable) throws Exception {
                        activity.requestComplete();
                        activity.cancelProgressDialog();
                        ToastUtils2.show(responeThrowable.message);
                    }
                });
        /*3、登录*/
        restartableFirst(23,
                new Factory<Observable<String>>() {
                    @Override
                    public Observable<String> apply() {
                        String host = "https://trade.broker.example/nztradeproxy/";
                        // Login uses the same host and request context, but only a success
                        // consumer is registered for it.
                        return AutoApiClient.createWithUrlDecode(host, true)
                                .createService(TradeForeignHttpService.class)
                                .pwdLogin(requestContext)
                                .onErrorResumeNext(new ErrorResumeFunction<String>())
                                .compose(AutoApiClient.<String>ioToMainScheduler());
                    }
                },
                new BiConsumer<TradeForeignBuyDTActivity, String>() {
                    @Override
                    public void accept(TradeForeignBuyDTActivity activity, String s) throws Exception {
                        activity.requestComplete();
                        TradeForeignParser.parseTradeBasic(s);
                        // The session helper receives the raw response string, not the parsed
                        // object.
                        TradeForeignSession.handleBuyResponse(s, null, activity);
                    }
                });

        /*4、注册美股五档数据*/
        restartableLatestCache(
                6,
                () -> fetchUsDetailFive(),
                (activity, data) -> deliverUsDetailFive(activity, data),
                (activity, throwable) -> onUsDetailFiveError(activity, throwable)
        );
        /*5、注册港股五档数据*/
        restartableLatestCache(
                5,
                () -> fetchHkDetailFive(),
                (activity, data) -> deliverHkDetailFive(activity, data),
                (activity, throwable) -> onHkDetailFiveError(activity, throwable)
        );
    }


    /**
     * Parses the basic fields and decides from the error number. For example, error number 2
     * returns silently, error number 5 toasts the error text and returns, and error number 0 goes
     * on to full page parsing and display.
     */
    private void handleBuyResult(TradeForeignBuyDTActivity activity, String data) {
        // Any exception thrown by parsing or display is caught and printed, so a malformed
        // response changes nothing on screen.
        try {
            //解析基础数据判断正错
            TradeForeignBasicData basicData = TradeForeignParser.parseTradeBasic(data);
            //解析失败或者没有错误号或者其他
            if (basicData == null || basicData.getErrorNo() != 0) {
                //错误号为2时不提示
                if (basicData != null && basicData.getErrorNo() == 2) {

                } else {
                    ToastUtils2.show(basicData.getErrorInfo());
                }
                return;
            }
            // Full page parsing runs only after the basic check passes, and the result is kept in
            // pageData before the activity shows it.
            pageData = TradeForeignParser.parseBuyPage(data);

            if (basicData.getErrorNo() == 0) {
                activity.showBuyData(pageData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onTakeView(TradeForeignBuyDTActivity activity) {
        super.onTakeView(activity);
        this.activity = activity;
    }

    /* ------> 美股五档 <------------- */
    private Observable<DetailFiveData> fetchUsDetailFive() {
        // Requests the US five-level quote using the stock fields from requestContext (inner code,
        // step, start, end, mark), a fixed 1 and the device id. NullDetailFiveCheck runs before
        // error conversion; the update retry and RetryFunction are then applied ahead of
        // scheduling.
        return AutoApiClient.createWithUrl("https://us.quotes.example/")
                .createService(StockHttpService.class)
                .getUSDetailFiveData(requestContext.getInnerCode(),
                        requestContext.getStep(),
                        requestContext.getStart(),
                        requestContext.getEnd(),
                        requestContext.getStockMark(),
                        1,
                        UserHelper.getDeviceId()
                )
                .map(NullDetailFiveCheck.INSTANCE)
                .onErrorResumeNext(new ErrorResumeFunction<DetailFiveData>())
                .compose(AutoApiClient.<DetailFiveData>retryUntilUpdated(5L, false))
                .retryWhen(new RetryFunction())
                .compose(AutoApiClient.<DetailFiveData>ioToMainScheduler());
    }

    private void deliverUsDetailFive(TradeForeignBuyDTActivity activity, DetailFiveData data) throws Exception {
        // Success forwards the data to the activity together with the current requestContext.
        activity.onDetailFiveData(data, requestContext);
    }

    private void onUsDetailFiveError(TradeForeignBuyDTActivity activity, ResponeThrowable throwable) throws Exception {
        activity.requestComplete();
        activity.getTipsHelper().showError(throwable.message);
        // Restarting id 6 after showing the error issues the US quote request again. As a result,
        // the feed keeps being requested for as long as errors arrive.
        start(6);
    }

    /* ------> 港股五档 <------------- */
    private Observable<DetailFiveData> fetchHkDetailFive() {
        // This is the same chain as the US feed, but it calls the HK service method and uses
        // QuickDetailFiveCheck in place of NullDetailFiveCheck.
        return AutoApiClient.createWithUrl("https://hk.quotes.example/")
                .createService(StockHttpService.class)
                .getHKDetailFiveData(requestContext.getInnerCode(),
                        requestContext.getStep(),
                        requestContext.getStart(),
                        requestContext.getEnd(),
                        requestContext.getStockMark(),
                        1,
                        UserHelper.getDeviceId()
                )
                .map(QuickDetailFiveCheck.INSTANCE)
                .onErrorResumeNext(new ErrorResumeFunction<DetailFiveData>())
                .compose(AutoApiClient.<DetailFiveData>retryUntilUpdated(5L, false))
                .retryWhen(new RetryFunction())
                .compose(AutoApiClient.<DetailFiveData>ioToMainScheduler());
    }

    private void deliverHkDetailFive(TradeForeignBuyDTActivity activity, DetailFiveData data) throws Exception {
        activity.onDetailFiveData(data, requestContext);
    }

    private void onHkDetailFiveError(TradeForeignBuyDTActivity activity, ResponeThrowable throwable) throws Exception {
        activity.requestComplete();
        activity.getTipsHelper().showError(throwable.message);
        // Restarts id 5, the HK feed, just as the US error handler restarts id 6.
        start(5);
    }



    /**
     * Used by QuickDetailFiveCheck on each five-level item: a null item fails with error code 1008
     * (no data), like NullDetailFiveCheck.
     */
    static void checkDetailFiveData(DetailFiveData detailFiveData) {
        // The exception message is the ErrorInfo serialized by Gson, so whatever reads it must
        // parse JSON to recover the code and the text.
        if (detailFiveData == null) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setCode(1008);
            errorInfo.setMessage("暂无数据");
            throw new RuntimeException(new Gson().toJson(errorInfo));
        }
    }
}
