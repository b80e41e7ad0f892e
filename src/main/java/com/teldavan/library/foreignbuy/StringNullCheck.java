/*
 * Rx map step, shared through INSTANCE, that returns a non-null String unchanged and fails a null
 * one with a RuntimeException carrying the Gson JSON of an ErrorInfo with code 1008.
 */
package com.teldavan.library.foreignbuy;

import com.google.gson.Gson;
import com.bramevan.library.network.exception.ErrorInfo;

import io.reactivex.functions.Function;

public final class StringNullCheck implements Function {
    public static final StringNullCheck INSTANCE = new StringNullCheck();

    private StringNullCheck() {
    }

    @Override
    public final Object apply(Object o) throws Exception {
        // A non-String item fails here with ClassCastException instead.
        String string = (String) o;
        if (null == string) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setCode(1008);
            errorInfo.setMessage("暂无数据");
            RuntimeException exception = new RuntimeException(new Gson().toJson(errorInfo));
            throw exception;
        }
        return string;
    }
}
