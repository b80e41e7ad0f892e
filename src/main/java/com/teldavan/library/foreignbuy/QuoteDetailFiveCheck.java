/*
 * Rx map step, shared through INSTANCE, that lets a non-null DetailFiveData through unchanged and
 * turns a null item into a RuntimeException. The exception message is the Gson JSON of an
 * ErrorInfo with code 1008, so the error is carried downstream as text.
 */
package com.teldavan.library.foreignbuy;

import com.google.gson.Gson;
import com.talrevel.stock.data.entity.DetailFiveData;
import com.bramevan.library.network.exception.ErrorInfo;

import io.reactivex.functions.Function;

public final class QuoteDetailFiveCheck implements Function {
    public static final QuoteDetailFiveCheck INSTANCE = new QuoteDetailFiveCheck();

    private QuoteDetailFiveCheck() {
    }

    @Override
    public final Object apply(Object o) throws Exception {
        DetailFiveData detailFiveData = (DetailFiveData) o;
        if (detailFiveData == null) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setCode(1008);
            errorInfo.setMessage("暂无数据");
            RuntimeException exception = new RuntimeException(new Gson().toJson(errorInfo));
            throw exception;
        }
        return detailFiveData;
    }
}
