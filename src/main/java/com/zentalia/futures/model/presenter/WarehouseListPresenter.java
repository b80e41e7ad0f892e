/*
 * Loads a daily stock list for a WarehouseListFragment. On creation it registers restartable
 * request 174, which calls the market API with the request context's type parsed as an int. It
 * then passes the result data to the fragment, or shows the error message in a failure toast.
 */
package com.zentalia.futures.model.presenter;

import android.os.Bundle;

import com.zentalia.futures.http.HttpRetrofitClient;
import com.zentalia.futures.model.fragment.WarehouseListFragment;
import com.zentalia.futures.util.ToastUtils;

public class WarehouseListPresenter extends BaseArbitrageListPresenter<WarehouseListFragment> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Integer.parseInt throws NumberFormatException when the context type is not a decimal
        // integer string, and this happens inside the request factory.
        restartableFirst(174,
                () -> HttpRetrofitClient
                        .getInstance("https://quote.example/")
                        .createMarketHttpApi()
                        .getDailyStockList(Integer.parseInt(requestContext.getType()))
                        .compose(HttpRetrofitClient.toTransformerResult()), (fragment, result) -> {
                    // Both callbacks call requestComplete before anything else, so the fragment is
                    // told the request ended on success and on failure alike.
                    fragment.requestComplete();
                    fragment.onData(result.data);
                }, (fragment, throwable) -> {
                    fragment.requestComplete();
                    ToastUtils.failToast(throwable.message);
                });
    }
}
