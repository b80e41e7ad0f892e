/*
 * Casts each item to String, passes it to QuoteDetailPresenter.validateOrderString and returns the
 * same string, so the check can serve as an RxJava map step; INSTANCE is the shared instance.
 */
package com.teldavan.library.foreignbuy;

import io.reactivex.functions.Function;

/**
 * 校验字符串结果后原样返回
 */
public final class OrderStringValidator implements Function {
    public static final OrderStringValidator INSTANCE = new OrderStringValidator();

    private OrderStringValidator() {
    }

    @Override
    public final Object apply(Object response) throws Exception {
        String jsonData = (String) response;
        QuoteDetailPresenter.validateOrderString(jsonData);
        return jsonData;
    }
}
