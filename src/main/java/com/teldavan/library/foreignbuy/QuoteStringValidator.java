/*
 * Casts each item to String, passes it to QuoteDetailPresenter.validateQuoteString and returns the
 * same string, so the check can serve as an RxJava map step; INSTANCE is the shared instance.
 */
package com.teldavan.library.foreignbuy;

import io.reactivex.functions.Function;

/**
 * 校验字符串结果后原样返回
 */
public final class QuoteStringValidator implements Function {
    public static final QuoteStringValidator INSTANCE = new QuoteStringValidator();

    private QuoteStringValidator() {
    }

    @Override
    public final Object apply(Object response) throws Exception {
        String jsonData = (String) response;
        QuoteDetailPresenter.validateQuoteString(jsonData);
        return jsonData;
    }
}
