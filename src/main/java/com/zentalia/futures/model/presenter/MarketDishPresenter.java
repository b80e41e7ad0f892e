/*
 * Fetches one market snapshot for a contract ID (request 35) and flattens it into twelve labelled
 * MarketBean rows for MarketDishFragment.onData. The rows are open, settlement, high, low, volume,
 * average price, outer volume, inner volume, previous settlement, previous close, and the upper
 * and lower price limits. Row colours come from QuoteUtils for open, high and low, from fixed rise
 * and fall colours for the limits, and from mColor for the rest. Error code 1008 yields
 * onData(null); other errors go to onError with their message.
 */
package com.zentalia.futures.model.presenter;

import android.os.Bundle;

import com.bramevan.library.factory.Factory;
import com.bramevan.library.network.exception.ResponeThrowable;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.MarketBean;
import com.zentalia.futures.http.HttpRetrofitClient;
import com.zentalia.futures.model.fragment.MarketDishFragment;
import com.zentalia.futures.util.QuoteUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 行情详情页面的 P
 */
public class MarketDishPresenter extends BaseRequestPresenter<MarketDishFragment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(35,
        new Factory<Observable<List<MarketBean>>>() {
            @Override
            public Observable<List<MarketBean>> apply() {
                return HttpRetrofitClient.getInstance("https://market.futures.example/")
                        .createMarketHttpApi()
                        .getMarketDish(requestContext.getContractID())
                        .compose(HttpRetrofitClient.toTransformer())
                        .map(new Function<MarketBean, List<MarketBean>>() {
                            @Override
                            public List<MarketBean> apply(MarketBean marketBean) throws Exception {
                                List<MarketBean> marketBeans = new ArrayList<>();
                                marketBeans.add(new MarketBean("开盘", QuoteUtils.getValue(marketBean.openP),QuoteUtils.getValueColor(marketBean.openP)));
                                // mColor is read when map runs, not at registration, so takeColor
                                // must be called before the request starts or these rows get the
                                // int default 0.
                                marketBeans.add(new MarketBean("结算", marketBean.settlementPrice, mColor));
                                marketBeans.add(new MarketBean("最高", QuoteUtils.getValue(marketBean.highP),QuoteUtils.getValueColor(marketBean.highP)));
                                marketBeans.add(new MarketBean("最低", QuoteUtils.getValue(marketBean.lowP),QuoteUtils.getValueColor(marketBean.lowP)));
                                marketBeans.add(new MarketBean("成交量", marketBean.curVolume, mColor));
                                // The average price is formatted with QuoteUtils.getValue but
                                // keeps the neutral mColor instead of a value-based colour.
                                marketBeans.add(new MarketBean("均价", QuoteUtils.getValue(marketBean.avgPx), mColor));
                                marketBeans.add(new MarketBean("外盘", marketBean.outSize, mColor));
                                marketBeans.add(new MarketBean("内盘", marketBean.inSize, mColor));
                                marketBeans.add(new MarketBean("昨结", marketBean.preSettlementPrice, mColor));
                                marketBeans.add(new MarketBean("昨收", marketBean.preClose, mColor));
                                // The price limit rows use the fixed rise and fall colours
                                // whatever their values are.
                                marketBeans.add(new MarketBean("涨停", QuoteUtils.getValue(marketBean.upLimitPx), QuoteUtils.getColorRise()));
                                marketBeans.add(new MarketBean("跌停", QuoteUtils.getValue(marketBean.downLimitPx), QuoteUtils.getColorFall()));
                                return marketBeans;
                            }
                        });
            }
        },  new BiConsumer<MarketDishFragment, List<MarketBean>>() {
            @Override
            public void accept(MarketDishFragment view, List<MarketBean> marketBean) throws Exception {
                view.onData(marketBean);
            }
        }, new BiConsumer<MarketDishFragment, ResponeThrowable>() {
            @Override
            public void accept(MarketDishFragment view, ResponeThrowable e) throws Exception {
                // Code 1008 is treated as no data and sent to onData as null. Every other code is
                // treated as a failure.
                if (e.code == 1008){
                    view.onData(null);
                }else {
                    view.onError(e.message);
                }
            }
        });
    }

    /**
     * Neutral text colour for rows without value-based colouring. It is 0 until takeColor sets it.
     */
    private int mColor;

    /**
     * Only affects lists built after this call; rows already emitted keep the colour they were
     * given.
     */
    public void takeColor(int color){
        this.mColor = color;
    }
}
