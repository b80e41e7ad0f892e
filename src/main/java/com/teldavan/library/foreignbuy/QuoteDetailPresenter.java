/*
 * Presenter for the stock quote detail screen that registers nine restartable requests in
 * onCreate, each under a numeric id. They cover minute charts, five-level quotes and K-lines for
 * Hong Kong and US stocks, plus trade page data, risk confirmation and account open status. Each
 * quote request builder reads the inherited requestContext only when its factory runs, so its
 * fields must be set before an id is started. Chart replies are parsed with QuoteParser and handed
 * to the shared QuoteChartManager instance. Chart and five-level error handlers show the message
 * and restart their own id, so those requests begin again after a failure.
 */
package com.teldavan.library.foreignbuy;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.teldavan.library.UserHelper;
import com.teldavan.library.base.BaseRequestPresenter2;
import com.teldavan.library.chart.QuoteChartManager;
import com.teldavan.library.common.TradeForeignSession;
import com.talrevel.stock.data.entity.DetailFiveData;
import com.teldavan.library.data.model.ForeignBuyPageData;
import com.teldavan.library.data.model.TradeForeignBasicData;
import com.teldavan.library.data.remote.DefaultHttpService;
import com.teldavan.library.data.remote.StockHttpService;
import com.teldavan.library.data.remote.TradeForeignHttpService;
import com.teldavan.library.network.AutoApiClient;
import com.teldavan.library.network.StockImageParser;
import com.teldavan.library.parser.TradeForeignParser;
import com.teldavan.library.ui.stock.QuoteDetailStockActivity;
import com.norsatra.base.quote.QuoteParser;
import com.norsatra.base.quote.QuoteSeries;
import com.google.gson.Gson;
import com.bramevan.library.factory.Factory;
import com.bramevan.library.network.exception.ErrorInfo;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.bramevan.library.http.ErrorResumeFunction;
import com.bramevan.library.http.RetryFunction;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class QuoteDetailPresenter extends BaseRequestPresenter2<QuoteDetailStockActivity> {
    /**
     * Activity last attached through onTakeView; the handlers use the activity passed to them
     * instead.
     */
    private QuoteDetailStockActivity activity;
    /**
     * Latest buy page parsed by handleBuySellData.
     */
    private ForeignBuyPageData buyPage;

    // 港股五档&报价异常提示+重试
    private void onHkDetailFiveError(QuoteDetailStockActivity activity, ResponeThrowable throwable) throws Exception {
        // The five-level error handlers show the tip and start their id again without calling
        // requestComplete, unlike the chart error handlers.
        activity.getTipsHelper().showError(throwable.message);
        start(5);
    }

    // 港股K线视图理&异常提示+重试
    // 香港K线
    private void onHkKLineData(QuoteDetailStockActivity activity, String result) throws Exception {
        activity.requestComplete();
        // An empty time marks a request without a start point, so the chart is cleared; with a
        // time set, the existing chart is left in place before the new series arrives.
        if (TextUtils.isEmpty(requestContext.getTime())) {
            QuoteChartManager.getInstance().clearChart();
        }
        // The series is parsed with the request id, stock code, time type and type read from
        // requestContext when the reply arrives.
        QuoteSeries series = QuoteParser.parseSeries(requestContext.getRequestID(), result,
                requestContext.getInnerCode(), requestContext.getTimeType(),
                requestContext.getType());
        // The chart manager gets the series with the stock code and time type even when parsing
        // returned null.
        QuoteChartManager.getInstance().onImageUpdated(series, requestContext.getInnerCode(),
                requestContext.getTimeType());
        // The first element's timestamp is handed to setLastTime; nothing is set when the series
        // or its first element is null.
        if (series != null && series.elementAt(0) != null) {
            activity.setLastTime(series.elementAt(0).getTimestamp());
        }
    }

    @NonNull
    private Factory<Observable<String>> hkKLineRequest() {
        // The lambda builds a fresh Observable each time id 7 starts, so the current
        // requestContext is used.
        return () -> hkKLineSource();
    }

    // 港股K线视图理&异常提示+重试
    private void onHkKLineError(QuoteDetailStockActivity activity, ResponeThrowable throwable) throws Exception {
        // The K-line error handlers clear the loading state before showing the tip and restarting
        // their id.
        activity.requestComplete();
        activity.getTipsHelper().showError(throwable.message);
        start(7);
    }

    // 美股K线视图理&异常提示+重试
    private void onUsLineData(QuoteDetailStockActivity activity, String result) throws Exception {
        // Same steps as onHkKLineData, applied to the US K-line reply of id 9.
        activity.requestComplete();

        if (TextUtils.isEmpty(requestContext.getTime())) {
            QuoteChartManager.getInstance().clearChart();
        }
        QuoteSeries series = QuoteParser.parseSeries(requestContext.getRequestID(), result,
                requestContext.getInnerCode(), requestContext.getTimeType(),
                requestContext.getType());
        QuoteChartManager.getInstance().onImageUpdated(series, requestContext.getInnerCode(),
                requestContext.getTimeType());
        if (series != null && series.elementAt(0) != null) {
            activity.setLastTime(series.elementAt(0).getTimestamp());
        }
    }

    @NonNull
    private Factory<Observable<String>> usLineRequest() {
        // Builds a new US K-line Observable each time id 9 starts.
        return () -> usLineSource();
    }

    // 美股K线视图理&异常提示+重试
    private void onUsLineError(QuoteDetailStockActivity activity, ResponeThrowable throwable) throws Exception {
        activity.requestComplete();
        activity.getTipsHelper().showError(throwable.message);
        start(9);
    }


    /**
     * The null check runs first, so a null body fails like a network error and passes through
     * ErrorResumeFunction and RetryFunction; only then is the result moved to the main thread.
     */
    private Observable hkKLineSource() {
        return AutoApiClient.createWithUrl("https://hk.quotes.example/")
                .createService(StockHttpService.class)
                .getHkKLine(requestContext.getCapability(), requestContext.getInnerCode(), requestContext.getTimeType(),
                        requestContext.getType(), requestContext.getTime())
                .map(StringNullCheck.INSTANCE)
                .onErrorResumeNext(new ErrorResumeFunction())
                .retryWhen(new RetryFunction())
                .compose(AutoApiClient.<String>ioToMainScheduler());
    }

    /**
     * Same steps in the same order as hkKLineSource, sent to the US quotes host through getUSLine.
     */
    private Observable usLineSource() {
        return AutoApiClient.createWithUrl("https://api.quotes.example")
                .createService(StockHttpService.class)
                .getUSLine(requestContext.getCapability(), requestContext.getInnerCode(), requestContext.getTimeType(),
                        requestContext.getType(), requestContext.getTime())
                .map(StringNullCheck.INSTANCE)
                .onErrorResumeNext(new ErrorResumeFunction())
                .retryWhen(new RetryFunction())
                .compose(AutoApiClient.<String>ioToMainScheduler());
    }

    /**
     * US five-level data is checked by DetailFiveValidator, then composed with
     * retryUntilUpdated(5L, false) before RetryFunction; the Hong Kong chain below uses
     * QuoteDetailFiveCheck in the same place.
     */
    private Observable usDetailFiveSource() {
        return AutoApiClient.createWithUrl("https://us.quotes.example/")
                .createService(StockHttpService.class)
                .getUSDetailFiveData(requestContext.getInnerCode(), requestContext.getStep(), requestContext.getStart(),
                        requestContext.getEnd(), requestContext.getStockMark(), 1, UserHelper.getDeviceId())
                .map(DetailFiveValidator.INSTANCE)
                .onErrorResumeNext(new ErrorResumeFunction())
                .compose(AutoApiClient.<String>retryUntilUpdated(5L, false))
                .retryWhen(new RetryFunction())
                .compose(AutoApiClient.<String>ioToMainScheduler());
    }

    private void onUsDetailFiveData(QuoteDetailStockActivity activity, DetailFiveData detailFiveData) throws Exception {
        // Both markets hand the data and the current requestContext to the same activity method.
        activity.onDetailFiveData(detailFiveData, requestContext);
    }

    // 美股五档&报价异常提示+重试
    private void onUsDetailFiveError(QuoteDetailStockActivity activity, ResponeThrowable throwable) throws Exception {
        activity.getTipsHelper().showError(throwable.message);
        // Restarting id 6 rebuilds usDetailFiveSource, so the retry uses whatever requestContext
        // holds at that time.
        start(6);
    }

    /**
     * Mirrors usDetailFiveSource on the Hong Kong host; QuoteDetailFiveCheck fails a null item
     * with error code 1008 before ErrorResumeFunction sees it.
     */
    private Observable hkDetailFiveSource() {
        return AutoApiClient.createWithUrl("https://hk.quotes.example/")
                .createService(StockHttpService.class)
                .getHKDetailFiveData(requestContext.getInnerCode(), requestContext.getStep(), requestContext.getStart(),
                        requestContext.getEnd(), requestContext.getStockMark(), 1, UserHelper.getDeviceId())
                .map(QuoteDetailFiveCheck.INSTANCE)
                .onErrorResumeNext(new ErrorResumeFunction())
                .compose(AutoApiClient.<String>retryUntilUpdated(5L, false))
                .retryWhen(new RetryFunction())
                .compose(AutoApiClient.<String>ioToMainScheduler());
    }

    private void onHkDetailFiveData(QuoteDetailStockActivity activity, DetailFiveData detailFiveData) throws Exception {
        activity.onDetailFiveData(detailFiveData, requestContext);
    }

    // 香港行情分时视图理&异常提示+重试
    private void onHkChartMinuteData(QuoteDetailStockActivity activity, String result) throws Exception {
        // Minute replies clear the loading state and then the chart on every update, whatever time
        // requestContext holds.
        activity.requestComplete();
        QuoteChartManager.getInstance().clearChart();
        // Minute data uses fixed arguments, 21 with 18 here and 1 with 22 in the US handler,
        // rather than the time type from requestContext.
        QuoteSeries series = QuoteParser.parseDetail(21, result, 18, "");
        QuoteChartManager.getInstance().onImageUpdated(series, requestContext.getInnerCode(), 18);
        // The activity gets both the detail entity parsed from the same reply and the chart
        // series.
        activity.onData(StockImageParser.parseDetailEntity(21, result, 18, "5"), series);
    }

    // 香港行情分时视图理&异常提示+重试
    private void onHkChartMinuteError(QuoteDetailStockActivity activity, ResponeThrowable throwable) throws Exception {
        activity.requestComplete();
        activity.getTipsHelper().showError(throwable.message);
        // Restarting id 21 rebuilds the Hong Kong minute request from the current requestContext.
        start(21);
    }

    private Observable hkChartMinuteSource() {
        // Unlike the US minute chain, this one adds retryUntilUpdated(5L, false) before
        // RetryFunction.
        return AutoApiClient.createWithUrl("https://hk.quotes.example/")
                .createService(StockHttpService.class)
                .getHkChartMinute(requestContext.getInnerCode(), requestContext.getType(), requestContext.getDeviceID(),
                        requestContext.getStrictDevice())
                .map(StringNullCheck.INSTANCE)
                .onErrorResumeNext(new ErrorResumeFunction())
                .compose(AutoApiClient.<String>retryUntilUpdated(5L, false)).retryWhen(new RetryFunction())
                .compose(AutoApiClient.<String>ioToMainScheduler());
    }


    private void onUsChartMinuteData(QuoteDetailStockActivity activity, String result) throws Exception {
        activity.requestComplete();
        QuoteChartManager.getInstance().clearChart();
        QuoteSeries series = QuoteParser.parseDetail(1, result, 22, "");
        QuoteChartManager.getInstance().onImageUpdated(series, requestContext.getInnerCode(), 22);
        activity.onData(StockImageParser.parseDetailEntity(1, result, 22, "7"), series);
    }

    private void onUsChartMinuteError(QuoteDetailStockActivity activity, ResponeThrowable throwable) throws Exception {
        activity.requestComplete();
        activity.getTipsHelper().showError(throwable.message);
        start(1);
    }

    private Observable usChartMinuteSource() {
        // The US minute request also passes requestContext.getAuto(), which the Hong Kong one does
        // not.
        return AutoApiClient.createWithUrl("https://api.quotes.example")
                .createService(StockHttpService.class)
                .getUSChartMinute(requestContext.getInnerCode(), requestContext.getType(), requestContext.getDeviceID(),
                        requestContext.getStrictDevice(), requestContext.getAuto())
                .map(StringNullCheck.INSTANCE)
                .onErrorResumeNext(new ErrorResumeFunction())
                .retryWhen(new RetryFunction())
                .compose(AutoApiClient.<String>ioToMainScheduler());
    }


    @Override
    protected void onTakeView(QuoteDetailStockActivity activity) {
        super.onTakeView(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        // The minute and five-level requests use restartableLatestCache, while the K-line and
        // trade requests use restartableFirst; each id here matches the one its error handler
        // passes to start.
        super.onCreate(savedState);
        // 港股分时
        restartableLatestCache(21, this::hkChartMinuteSource,
                this::onHkChartMinuteData, this::onHkChartMinuteError);

        // 美股分时
        restartableLatestCache(1, this::usChartMinuteSource,
                this::onUsChartMinuteData, this::onUsChartMinuteError);

        // 美股五档
        restartableLatestCache(6, this::usDetailFiveSource,
                this::onUsDetailFiveData, this::onUsDetailFiveError);
        // 港股五档
        restartableLatestCache(5, this::hkDetailFiveSource,
                this::onHkDetailFiveData, this::onHkDetailFiveError);

        // 港股K线
        restartableFirst(7, hkKLineRequest(), this::onHkKLineData, this::onHkKLineError);

        // 美股K线
        restartableFirst(9, usLineRequest(), this::onUsLineData, this::onUsLineError);

        // 交易界面数据
        restartableFirst(22, new Factory<Observable<String>>() {
            @Override
            public Observable<String> apply() {
                // Trade page data for id 22 uses the URL-decoding client and has no retry step and
                // no error callback; replies go to handleBuySellData.
                return AutoApiClient.createWithUrlDecode("https://trade.broker.example/tradeproxy/", true)
                        .createService(TradeForeignHttpService.class).getBuyDataNew(requestContext)
                        .onErrorResumeNext(new ErrorResumeFunction())
                        .compose(AutoApiClient.<String>ioToMainScheduler());
            }
        }, new BiConsumer<QuoteDetailStockActivity, String>() {
            @Override
            public void accept(QuoteDetailStockActivity activity, String result) throws Exception {
                // This callback does not call requestComplete, unlike the chart handlers.
                handleBuySellData(activity, result);
            }
        });
        // Id 27 posts the risk confirmation from requestContext through StockHttpService on the
        // trade host.
        restartableFirst(27, new Factory<Observable<String>>() {
            @Override
            public Observable<String> apply() {
                return AutoApiClient.createWithUrlDecode("https://trade.broker.example/tradeproxy/", true)
                        .createService(StockHttpService.class).confirmRist(requestContext)
                        .onErrorResumeNext(new ErrorResumeFunction())
                        .compose(AutoApiClient.<String>ioToMainScheduler());
            }
        }, new BiConsumer<QuoteDetailStockActivity, String>() {
            @Override
            public void accept(QuoteDetailStockActivity activity, String result) throws Exception {
                TradeForeignParser.parseTradeBasic(result);
            }
        });

        // 行情页面开户接口
        restartableFirst(32, new Factory<Observable<String>>() {
            @Override
            public Observable<String> apply() {
                // Id 32 fetches the open status with RetryFunction and passes the raw reply to
                // showOpenData.
                return AutoApiClient.createWithUrl("https://www.quotes.example/")
                        .createService(DefaultHttpService.class)
                        .getOpenStatus()
                        .onErrorResumeNext(new ErrorResumeFunction())
                        .retryWhen(new RetryFunction())
                        .compose(AutoApiClient.<String>ioToMainScheduler());
            }
        }, new BiConsumer<QuoteDetailStockActivity, String>() {
            @Override
            public void accept(QuoteDetailStockActivity activity, String result) throws Exception {
                activity.showOpenData(result);
            }
        });
    }

    /**
     * Only error number 0 leads to a full buy page parse; other numbers end silently, and parse
     * exceptions only print a stack trace.
     */
    private void handleBuySellData(QuoteDetailStockActivity activity, String result) {
        try {
            TradeForeignBasicData basicData = TradeForeignParser.parseTradeBasic(result);
            if (basicData != null && basicData.getErrorNo() == 0) {
                buyPage = TradeForeignParser.parseBuyPage(result);
                if (buyPage != null) {
                    // The buy page's fund account is stored in TradeForeignSession.lastOrderId, a
                    // static field, so it outlives this presenter.
                    TradeForeignSession.lastOrderId = buyPage.getFundAccount();
                }
                // onBuySellData is called even when parseBuyPage returns null.
                activity.onBuySellData(buyPage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Checks used by the Rx map steps (DetailFiveValidator and the string validators): a null
    // item fails with error code 1008 (no data), like StringNullCheck and QuoteDetailFiveCheck.

    static void validateDetailFive(DetailFiveData detailFiveData) {
        requireData(detailFiveData);
    }

    static void validateOrderString(String jsonData) {
        requireData(jsonData);
    }

    static void validateQuoteString(String jsonData) {
        requireData(jsonData);
    }

    static void validateTradeString(String jsonData) {
        requireData(jsonData);
    }

    /**
     * Serializing the ErrorInfo with Gson puts the code and message into the exception text as
     * JSON; any non-null input returns with no effect.
     */
    private static void requireData(Object data) {
        if (data == null) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setCode(1008);
            errorInfo.setMessage("暂无数据");
            throw new RuntimeException(new Gson().toJson(errorInfo));
        }
    }
}
