/*
 * Builds RealRequestContext objects with fixed request IDs and hands them to the screen set
 * through setActivity. setActivity must be called first, since every method uses the static
 * activity. requestCommon takes any ID, such as 2 for the new stock list. The other methods fix ID
 * 3 with a user ID and type, ID 4 with a phone number, and ID 6 with no extra data.
 */
package com.nortavo.trade;

public class RealRequestManager {
    public static RealSystemBasicActivity activity;

    public static void setActivity(RealSystemBasicActivity act) {
        activity = act;
    }

    public static void requestRealLog(String account, int isReg) {
        RealRequestContext requestContext = new RealRequestContext();
        requestContext.setRequestID(3);
        requestContext.setUserId(account);
        requestContext.setType(isReg);
        activity.addRequestToRequestCache(requestContext);
    }

    public static void requestRealMobile(String mobile) {
        RealRequestContext requestContext = new RealRequestContext();
        requestContext.setRequestID(4);
        requestContext.setUserPhone(mobile);
        activity.addRequestToRequestCache(requestContext);
    }

    public static void requestCommon(int id) {
        RealRequestContext requestContext = new RealRequestContext();
        requestContext.setRequestID(id);
        activity.addRequestToRequestCache(requestContext);
    }

    public static void requestFirstBuyStockInfo() {
        RealRequestContext requestContext = new RealRequestContext();
        requestContext.setRequestID(6);
        activity.addRequestToRequestCache(requestContext);
    }
}
