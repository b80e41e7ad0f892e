/*
 * Builds ActivityRequestContext objects for page requests. Each factory method constructs a
 * context for the given request ID and copies its arguments onto it through setters. The stock and
 * paging variants only copy fields. createWithTimeType and createWithStartDate also switch on the
 * request ID to fill in a time type, a capability and, for some IDs, a type. No state is kept
 * here, so each call returns an independent context.
 */
package com.talrevel.stock.activity.basic;

public class ActivityRequestContextFactory {

    /**
     * Capability used by most switch branches; only request 7 and the branches keyed on stock
     * marks "7", "6" or "8" in createWithTimeType use 330 or 390 instead.
     */
    public static final int DEFAULT_CAPABILITY = 240;

    /*
    活动请求上下文

        请求页面需要用到的数据信息
     */


    public static ActivityRequestContext create(int requestID) {
        ActivityRequestContext context = new ActivityRequestContext(requestID);
        return context;
    }

    /**
     * Copies the four stock identifiers but sets no time type or capability, unlike
     * createWithTimeType, which takes the same parameters.
     */
    public static ActivityRequestContext createWithStock(int requestID,
                                                         String innerCode, String stockCode, String stockName, String stockMark) {
        ActivityRequestContext context = new ActivityRequestContext(requestID);
        context.setInnerCode(innerCode);
        context.setStockCode(stockCode);
        context.setStockName(stockName);
        context.setStockMark(stockMark);
        return context;
    }

    /**
     * Uses the no-argument constructor and sets the request ID by setter; start and end are stored
     * as given, with no check that start is at most end.
     */
    public static ActivityRequestContext createWithPaging(int requestID,
                                                          int block, int start, int end, int sortType, int sort) {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(requestID);
        context.setBlock(block);
        context.setStartIndex(start);
        context.setEndIndex(end);
        context.setSortType(sortType);
        context.setSort(sort);
        return context;
    }

    public static ActivityRequestContext createWithVersion(int requestID, String version) {
        ActivityRequestContext context = new ActivityRequestContext(requestID);
        context.setStockversion(version);
        return context;
    }

    /**
     * Copies the stock fields, then picks time type, capability and type from the request ID. In
     * the first two groups the stock mark also counts: request 102 with mark "7" gets time type 22
     * and capability 390, while any other mark gets 0 and DEFAULT_CAPABILITY. An ID not listed
     * leaves all three fields as the constructor set them.
     */
    public static ActivityRequestContext createWithTimeType(int requestID,
                                                            String innerCode, String stockCode, String stockName, String stockMark) {
        ActivityRequestContext context = new ActivityRequestContext(requestID);
        context.setInnerCode(innerCode);
        context.setStockCode(stockCode);
        context.setStockName(stockName);
        context.setStockMark(stockMark);
        switch (requestID) {
            case 5:
            case 102:
            case 146:
            case 576:
                if ("7".equals(stockMark)) {
                    context.setTimeType(22);
                    context.setCapability(390);
                } else {
                    context.setTimeType(0);
                    context.setCapability(DEFAULT_CAPABILITY);
                }
                break;
            case 6:
            case 577:
                if ("6".equals(stockMark)) {
                    context.setTimeType(18);
                    context.setCapability(330);
                } else if ("8".equals(stockMark)) {
                    context.setTimeType(22);
                    context.setCapability(390);
                } else {
                    context.setTimeType(0);
                    context.setCapability(DEFAULT_CAPABILITY);
                }
                break;
            case 7:
                context.setTimeType(18);
                context.setCapability(330);
                break;
            // Requests 170 and 185 set a type but no capability, so capability keeps the
            // constructor's value.
            case 170:
                context.setTimeType(20);
                context.setType(0);
                break;
            // The remaining cases all use DEFAULT_CAPABILITY and type 1 and differ only in time
            // type; paired IDs such as 11 and 14 share a branch.
            case 11:
            case 14:
                context.setTimeType(9);
                context.setCapability(DEFAULT_CAPABILITY);
                context.setType(1);
                break;
            case 457:
                context.setTimeType(4);
                context.setCapability(DEFAULT_CAPABILITY);
                context.setType(1);
                break;
            case 10:
            case 13:
                context.setTimeType(6);
                context.setCapability(DEFAULT_CAPABILITY);
                context.setType(1);
                break;
            case 455:
                context.setTimeType(2);
                context.setCapability(DEFAULT_CAPABILITY);
                context.setType(1);
                break;
            case 456:
                context.setTimeType(3);
                context.setCapability(DEFAULT_CAPABILITY);
                context.setType(1);
                break;
            case 454:
                context.setTimeType(1);
                context.setCapability(DEFAULT_CAPABILITY);
                context.setType(1);
                break;
            case 9:
            case 12:
                context.setTimeType(5);
                context.setCapability(DEFAULT_CAPABILITY);
                context.setType(1);
                break;
            case 453:
                context.setTimeType(11);
                context.setCapability(DEFAULT_CAPABILITY);
                context.setType(1);
                break;
            case 185:
                context.setTimeType(21);
                context.setType(3);
                break;
        }
        return context;
    }

    /**
     * Like createWithTimeType, but it also stores a start date and the caller's type, and the
     * switch may overwrite some of these. Only request 170 looks at the stock mark.
     */
    public static ActivityRequestContext createWithStartDate(int requestID,
                                                             String innerCode, String stockCode, String stockName, String stockMark,
                                                             String beginDate, int type) {
        ActivityRequestContext context = new ActivityRequestContext(requestID);
        context.setInnerCode(innerCode);
        context.setStockCode(stockCode);
        context.setStockName(stockName);
        context.setStockMark(stockMark);
        context.setStartDate(beginDate);
        context.setType(type);
        switch (requestID) {
            case 806:
            case 807:
            case 822:
                context.setTimeType(5);
                context.setCapability(DEFAULT_CAPABILITY);
                break;
            // The caller's type is replaced: it becomes 3, or 1 when stockMark is "20". For
            // example, request 170 with type 0 and mark "20" ends with type 1 and time type 20.
            case 170:
                context.setTimeType(20);
                context.setType(3);
                if ("20".equals(stockMark)) {
                    context.setType(1);
                }
                break;
            // From here each branch sets only time type and DEFAULT_CAPABILITY, so the caller's
            // type survives; 806, 807 and 822 take the same time type 5 as 9 and 12.
            case 11:
            case 14:
                context.setTimeType(9);
                context.setCapability(DEFAULT_CAPABILITY);
                break;
            case 457:
                context.setTimeType(4);
                context.setCapability(DEFAULT_CAPABILITY);
                break;
            case 10:
            case 13:
                context.setTimeType(6);
                context.setCapability(DEFAULT_CAPABILITY);
                break;
            case 455:
                context.setTimeType(2);
                context.setCapability(DEFAULT_CAPABILITY);
                break;
            case 456:
                context.setTimeType(3);
                context.setCapability(DEFAULT_CAPABILITY);
                break;
            case 454:
                context.setTimeType(1);
                context.setCapability(DEFAULT_CAPABILITY);
                break;
            case 9:
            case 12:
                context.setTimeType(5);
                context.setCapability(DEFAULT_CAPABILITY);
                break;
            case 453:
                context.setTimeType(11);
                context.setCapability(DEFAULT_CAPABILITY);
                break;
        }
        // Set after the switch, so the flag holds for every request ID, listed or not.
        context.setFragmentRequest(true);
        return context;
    }
}
