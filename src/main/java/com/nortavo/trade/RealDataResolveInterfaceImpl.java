/*
 * Turns a request context into the package that builds that request, chosen by request id. Ids 1
 * and 2 get a common package, 3 to 5 get user packages built from different context fields, and 8
 * gets a trade package carrying the stock code. Any other id, or a null context, yields null. A
 * single instance is created lazily and shared through getInstance.
 */
package com.nortavo.trade;

import java.util.ArrayList;

/**
 * 数据解析接口实现类
 */
public class RealDataResolveInterfaceImpl implements RealDataResolveInterface {

    private static RealDataResolveInterfaceImpl instance;

    public static RealDataResolveInterfaceImpl getInstance() {
        if (instance == null) {
            instance = new RealDataResolveInterfaceImpl();
        }
        return instance;
    }

    @Override
    public RealDataPackage getRequestPackage(RealRequestContext requestParams) {
         RealDataPackage rdp = null;

        if (requestParams != null) {

            int requestID = requestParams.getRequestID();
            // Id 3 passes the type and user id, 4 passes the phone number, and 5 passes only the
            // id, so each case reads only the context fields it needs.
            switch (requestID) {
            case 1:
            case 2:
                rdp = new RealCommonPackage(requestID);
                break;
            case 3:
                rdp = new RealUserPackage(requestID,requestParams.getType(),requestParams.getUserId());
                break;
            case 4:
                rdp = new RealUserPackage(requestID,requestParams.getUserPhone());
                break;
            case 5:
                rdp = new RealUserPackage(requestID);
                break;                
            case 8:
                rdp = new RealTradePackage(requestID,requestParams.getStockCode());
                break;
            default:
                break;
            }
        }

        return rdp;
    }

    @Override
    public ArrayList<?> getData(RealDataPackage dataPackage) {
        return null;
    }

}
