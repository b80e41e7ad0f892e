/*
 * Two-step contract: resolve request parameters from an activity request context, then load a
 * stock list from those parameters.
 */
package com.talrevel.stock.loader.api;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.request.BaseRequest2;

import java.util.ArrayList;

public interface StockListProvider {

    public BaseRequest2 resolveRequestParams(ActivityRequestContext info);

    public ArrayList<?> loadStockList(BaseRequest2 params);
}
