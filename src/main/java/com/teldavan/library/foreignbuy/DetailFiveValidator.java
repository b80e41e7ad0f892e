/*
 * Adapts QuoteDetailPresenter.validateDetailFive to an RxJava map step: each item is cast to
 * DetailFiveData, handed to that check, then returned as the same object, with INSTANCE as the
 * only instance.
 */
package com.teldavan.library.foreignbuy;

import com.talrevel.stock.data.entity.DetailFiveData;

import io.reactivex.functions.Function;

/**
 * 校验五档数据后原样返回
 */
public final class DetailFiveValidator implements Function {
    public static final DetailFiveValidator INSTANCE = new DetailFiveValidator();

    private DetailFiveValidator() {
    }

    @Override
    public final Object apply(Object response) throws Exception {
        DetailFiveData detailFiveData = (DetailFiveData) response;
        QuoteDetailPresenter.validateDetailFive(detailFiveData);
        return detailFiveData;
    }
}
