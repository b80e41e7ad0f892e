/*
 * RxJava map step that passes a DetailFiveData through unchanged and throws when the item is null.
 * The RuntimeException's message is an ApiError serialized to JSON by Gson, so the error code and
 * text travel inside the message string. The private constructor leaves INSTANCE as the only
 * instance.
 */
package com.teldavan.library.foreignbuy;

import com.google.gson.Gson;
import com.talrevel.stock.data.entity.DetailFiveData;
import com.bramevan.library.network.exception.ApiError;

import io.reactivex.functions.Function;

/**
 * 五档数据为空时抛出带错误码1008的异常
 */
public final class NullDetailFiveCheck implements Function {
    public static final NullDetailFiveCheck INSTANCE = new NullDetailFiveCheck();

    private NullDetailFiveCheck() {
    }

    @Override
    public final Object apply(Object response) throws Exception {
        DetailFiveData detailFiveData = (DetailFiveData) response;
        if (detailFiveData == null) {
            ApiError apiError = new ApiError();
            apiError.setCode(1008);
            apiError.setMessage("暂无数据");
            throw new RuntimeException(new Gson().toJson(apiError));
        }
        return detailFiveData;
    }
}
