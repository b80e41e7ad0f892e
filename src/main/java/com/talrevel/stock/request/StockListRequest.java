/*
 * Builds the GET query string for list requests, choosing parameter names by the inherited
 * requestID. Each constructor stores a subset of the fields, and some route or drop arguments
 * depending on requestID, so the constructor chosen must match the branch getRequestData will take
 * for that ID. getRequestData joins key=value pairs with "&" in a fixed order per ID. For the IDs
 * that send a token, it reads the user token from UserSessionManager at call time. An ID with no
 * branch yields an empty string, and getData hands the inherited tempData to
 * CommonUtils.parseResponse.
 */
package com.talrevel.stock.request;

import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.CommonUtils;

public class StockListRequest extends BaseRequest2 {

    // keys
    private static final String KEY_START = "start";
    private static final String KEY_END = "end";
    private static final String KEY_TYPE = "type";
    private static final String KEY_SORT = "sort";
    private static final String KEY_BLOCK = "block";
    private static final String KEY_CODE = "code";
    private static final String KEY_CONCEPT_ID = "conceptid";
    private static final String KEY_BLOCK_ALT = "block";
    private static final String KEY_MARKET = "market";
    private static final String KEY_BOARD_CODE = "boardcode";
    private static final String KEY_STOCK_TYPE = "stocktype";
    private static final String KEY_PAGE = "page";
    private static final String KEY_PAGE_SIZE = "pagesize";

    private int start;
    private int end;
    private int type;
    private int sort;
    private int block;
    /**
     * Filled from the block argument for requestIDs 4 and 135, then sent under block, code and
     * conceptid by their branches.
     */
    private int code;
    private String boardCode;
    private int pageSize;
    private int page;
    private int stockType;
    private String innerCode;
    private String mid;
    /**
     * Sent as risefall by requestIDs 154, 184, 186 and 241; it stays 0 with constructors that do
     * not take it.
     */
    private int riseFall;
    /**
     * isGgt, isZb and market are set only for requestID 155 and sent as isggt, iszb and market in
     * that branch.
     */
    private int isGgt;
    private int isZb;
    private String market;

    // ——— 构造函数们 ———

    /** (requestID, start, end, type, sort) */
    public StockListRequest(int requestID, int start, int end, int type, int sort) {
        this.requestID = requestID;
        this.start = start;
        this.end = end;
        this.type = type;
        this.sort = sort;
    }

    /** (requestID, boardCode, page, pageSize, type, stockType, sort, riseFall) */
    public StockListRequest(int requestID,
                            String boardCode,
                            int page,
                            int pageSize,
                            int type,
                            int stockType,
                            int sort,
                            int riseFall) {
        // Matches the requestID 154 branch, which sends all seven of these values, with riseFall
        // as risefall.
        this.requestID = requestID;
        this.boardCode = boardCode;
        this.page = page;
        this.pageSize = pageSize;
        this.stockType = stockType;
        this.type = type;
        this.riseFall = riseFall;
        this.sort = sort;
    }

    /** (requestID, type, sort) */
    public StockListRequest(int requestID, int type, int sort) {
        this.requestID = requestID;
        this.type = type;
        this.sort = sort;
    }

    public StockListRequest(int requestID, int type, int sort, int riseFall) {
        this.requestID = requestID;
        this.type = type;
        this.sort = sort;
        this.riseFall = riseFall;
    }

    /**
     * Matches requestID 226, the only branch that sends mid.
     */
    public StockListRequest(int requestID, String innerCode, String mid) {
        this.requestID = requestID;
        this.innerCode = innerCode;
        this.mid = mid;
    }

    /** (requestID, innerCode, type, page) */
    public StockListRequest(int requestID, String innerCode, int type, int page) {
        // Matches IDs 171, 218 and 217, which send type, innerCode and page; 217 sends page under
        // the name ltype.
        this.requestID = requestID;
        this.type = type;
        this.innerCode = innerCode;
        this.page = page;
    }

    /**
     * Matches requestID 174, which sends sort as ltype and type as mtype.
     */
    public StockListRequest(int requestID, String innerCode, int type, int sort, int page) {
        this.requestID = requestID;
        this.type = type;
        this.innerCode = innerCode;
        this.sort = sort;
        this.page = page;
    }

    public StockListRequest(int requestID, String innerCode) {
        this.requestID = requestID;
        this.innerCode = innerCode;

    }


    public StockListRequest(int requestID, int block, int start, int end, int type, int sort) {
        this.requestID = requestID;
        // The block argument goes to code for requestIDs 4 and 135 and to block for 3; any other
        // ID drops it, so block and code both stay 0.
        if (requestID == 4) {
            this.code = block;
        } else if (requestID == 135) {
            this.code = block;
        } else if (requestID == 3) {
            this.block = block;
        }
        this.start = start;
        this.end = end;
        this.type = type;
        this.sort = sort;
    }

    public StockListRequest(int requestID, String market, int start, int end, int type, int sort, int isGgt, int isZb, int flag) {
        this.requestID = requestID;
        // market, isGgt and isZb are kept only for requestID 155; for other IDs they stay null and
        // 0.
        if (requestID == 155){
            this.market = market;
            this.isGgt = isGgt;
            this.isZb = isZb;
        }

        this.start = start;
        this.end = end;
        this.type = type;
        this.sort = sort;

    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }


    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.parseResponse(tempData);
    }
    @Override
    public String getRequestData() {
        // Branches are tested in order and at most one runs; each writes its first pair without a
        // leading "&".
        StringBuffer sbParams = new StringBuffer();

        // 1) requestID = 2   (type & sort)
        if (requestID == 2) {
            // Example: requestID 2 with type 1 and sort 0 gives "type=1&sort=0".
            sbParams.append(KEY_TYPE).append("=").append(type)
                    .append("&").append(KEY_SORT).append("=").append(sort);
        } else if (requestID == 134) {
            sbParams.append("type").append("=").append(type)
                    .append("&").append("sort").append("=").append(sort);
        }
        // 2) requestID = 4  (block(code) & block(block) & type & sort)
        else if (requestID == 4) {
            // code and block are both sent under the key block; through the six-argument
            // constructor with block 7 this gives "block=7&block=0&type=..." because that
            // constructor leaves block at 0 for ID 4.
            sbParams.append(KEY_BLOCK).append("=").append(code)
                    .append("&").append(KEY_BLOCK).append("=").append(block)
                    .append("&").append(KEY_TYPE).append("=").append(type)
                    .append("&").append(KEY_SORT).append("=").append(sort);
        }else if (requestID == 135) {
            // The same code value is sent as both code and conceptid.
            sbParams.append(KEY_CODE).append("=").append(code)
                    .append("&").append(KEY_CONCEPT_ID).append("=").append(code)
                    .append("&").append(KEY_TYPE).append("=").append(type)
                    .append("&").append(KEY_SORT).append("=").append(sort);
        }
        // 3) requestID == 3 或 188
        else if (requestID == 3 || requestID == 188) {
            sbParams.append(KEY_BLOCK).append("=").append(block)
                    .append("&").append(KEY_TYPE).append("=").append(type)
                    .append("&").append(KEY_SORT).append("=").append(sort);
        }
        // 4) requestID == 155
        else if (requestID == 155) {
            // Example: market "M", type 1, sort 2, isGgt 1 and isZb 0 give
            // "market=M&type=1&sort=2&isggt=1&iszb=0".
            sbParams.append(KEY_MARKET).append("=").append(market)
                    .append("&").append(KEY_TYPE).append("=").append(type)
                    .append("&").append(KEY_SORT).append("=").append(sort)
                    .append("&").append("isggt").append("=").append(isGgt)
                    .append("&").append("iszb").append("=").append(isZb);
        }
        // 5) requestID == 154 (boardCode、stockType、page、pageSize、riseFall、sort)
        else if (requestID == 154) {
            // Fixed order: boardcode, stocktype, type, page, pagesize, risefall, sort.
            sbParams.append(KEY_BOARD_CODE).append("=").append(boardCode)
                    .append("&").append(KEY_STOCK_TYPE).append("=").append(stockType)
                    .append("&").append(KEY_TYPE).append("=").append(type)
                    .append("&").append(KEY_PAGE).append("=").append(page)
                    .append("&").append(KEY_PAGE_SIZE).append("=").append(pageSize)
                    .append("&").append("risefall").append("=").append(riseFall)
                    .append("&").append(KEY_SORT).append("=").append(sort);
        }
        // 6) requestID == 166/167/404/168
        else if (requestID == 166 || requestID == 167 || requestID == 404 || requestID == 168) {
            sbParams.append(KEY_TYPE).append("=").append(type)
                    .append("&").append(KEY_SORT).append("=").append(sort);
        }
        else if(requestID == 171){
            sbParams.append("type").append("=").append(type)
                    .append("&").append("code").append("=").append(innerCode)
                    .append("&").append("page").append("=").append(page);
        }
        else if(requestID == 218){
            // Same as 171, except that type is sent under the name mtype.
            sbParams.append("mtype").append("=").append(type)
                    .append("&").append("code").append("=").append(innerCode)
                    .append("&").append("page").append("=").append(page);
        }
        else if (requestID == 254) {
            String token = UserSessionManager.getUserTokenOrDevice();
            sbParams.append("code").append("=").append(innerCode)
                    .append("&").append("usertoken").append("=").append(token);
        }
        // ltype 取 page
        else if (requestID == 217) {
            // The page field carries the value sent as ltype here.
            String token = UserSessionManager.getUserTokenOrDevice();
            sbParams.append("mtype").append("=").append(type)
                    .append("&").append("code").append("=").append(innerCode)
                    .append("&").append("ltype").append("=").append(page)
                    .append("&").append("usertoken").append("=").append(token);
        }
        // ltype 取 sort
        else if (requestID == 174) {
            // Here sort supplies ltype, while page is still sent as page.
            sbParams.append("mtype").append("=").append(type)
                    .append("&").append("code").append("=").append(innerCode)
                    .append("&").append("ltype").append("=").append(sort)
                    .append("&").append("page").append("=").append(page);
        }
        else if (requestID == 220) {
            sbParams.append("code").append("=").append(innerCode);
        }
        else if (requestID == 226) {
            String token = UserSessionManager.getUserTokenOrDevice();
            sbParams.append("code").append("=").append(innerCode)
                    .append("&").append("mid").append("=").append(mid)
                    .append("&").append("usertoken").append("=").append(token);
        }
        else if (requestID == 184 || requestID == 186) {
            // sort is sent under the name sorttype; IDs 184 and 186 build identical strings.
            String token = UserSessionManager.getUserTokenOrDevice();
            sbParams.append("type").append("=").append(type)
                    .append("&").append("sorttype").append("=").append(sort)
                    .append("&").append("usertoken").append("=").append(token)
                    .append("&").append("risefall").append("=").append(riseFall);
        }
        else if (requestID == 241) {
            String token = UserSessionManager.getUserTokenOrDevice();
            // Same parameters as 184 and 186, plus a constant ismore=1.
            sbParams.append("type").append("=").append(type)
                    .append("&").append("sorttype").append("=").append(sort)
                    .append("&").append("usertoken").append("=").append(token)
                    .append("&").append("risefall").append("=").append(riseFall)
                    .append("&").append("ismore").append("=").append(1);
        }
        else if (requestID == 192) {
            // sort is sent as dir.
            sbParams.append("type").append("=").append(type)
                    .append("&").append("dir").append("=").append(sort);
        }
        // For any requestID without a branch this is an empty string.
        return sbParams.toString();
    }
}
