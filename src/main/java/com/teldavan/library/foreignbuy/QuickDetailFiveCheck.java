/*
 * Stateless Rx map step, shared through INSTANCE, that casts each item to DetailFiveData, hands it
 * to ForeignBuyPresenter.checkDetailFiveData and then returns the very same object downstream.
 */
package com.teldavan.library.foreignbuy;

import com.talrevel.stock.data.entity.DetailFiveData;

import io.reactivex.functions.Function;

public final class QuickDetailFiveCheck  implements Function {
    public static final QuickDetailFiveCheck INSTANCE = new QuickDetailFiveCheck();

    private QuickDetailFiveCheck() {
    }

    @Override
    public final Object apply(Object o) throws Exception {
        DetailFiveData detailFiveData = (DetailFiveData) o;
        ForeignBuyPresenter.checkDetailFiveData(detailFiveData);
        return detailFiveData;
    }
}
