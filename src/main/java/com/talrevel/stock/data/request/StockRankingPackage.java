/*
 * Builds GET query strings for ranking, board and single-stock market requests, with one layout
 * per requestID. Each constructor stores a subset of fields, and each branch of getRequestData
 * reads only its own fields, so a caller must pair a constructor with a matching ID. Fields left
 * unset are sent as 0 or null. Several fields are sent under other keys: industryId as industryid
 * or conceptid, page as ltype, sort as ltype, dir or sorttype, and name as mid. Branches that need
 * a login read the token from UserManager.userInfo at call time and fall back to an empty value.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.CommonUtils;

/**
 * 行情数据网络请求类
 */
public class StockRankingPackage extends DataPackage {

    private static final String Tag_Block = "block";
    private static final String Tag_Type = "type";
    private static final String Tag_Start = "start";
    private static final String Tag_End = "end";
    private static final String Tag_Sort = "sort";
    private static final String Tag_Industryid = "industryid";
    private static final String Tag_Conceptid = "conceptid";
	private static final String Tag_Boardcode="boardcode";

	private static final String Tag_Stocktype="stocktype";
	private static final String Tag_Page="page";
	private static final String Tag_Pagesize="pagesize";
	private static final String Tag_Market="market";

    private int block;  // 股票类型
    private int type;  // 板块类型
    private int start;  // 开始股票数
    private int end;   // 结束股票数
    private int sort;  // 排序类型

    /**
     * Holds the block argument for IDs 4 and 135 and is sent as industryid or conceptid.
     */
    private int industryId;  // 行业ID
    private String code;  // 股票代码
    /**
     * Only ID 226 sends name, under the key mid.
     */
    private String name;

	private String boardcode;
	private int stocktype;
	private int page;
	private int pagesize;
	/**
	 * risefall is read by IDs 154, 184, 186 and 241.
	 */
	private int risefall;


	/**
	 * market, isggt and iszb are set only when the nine-argument constructor receives ID 155.
	 */
	private String market;
	private int isggt;
	private int iszb;

    public StockRankingPackage(int reqID, int type, int sort) {
        this.requestID = reqID;
        this.type = type;
        this.sort = sort;
    }
	public StockRankingPackage(int reqID, int start, int end, int type, int sort) {
        this.requestID = reqID;
        this.start = start;
        this.end = end;
        this.type = type;
        this.sort = sort;
    }
	/**
	 * Serves ID 154. sorttype is stored in sort, and type and stocktype are kept as separate
	 * fields.
	 */
	public StockRankingPackage(int reqID, String boardcode, int page,int pagesize,int type, int stocktype, int sorttype,int risefall) {
		this.requestID = reqID;
		this.boardcode=boardcode;
		this.page=page;
		this.pagesize=pagesize;
		this.stocktype=stocktype;
		this.type=type;
		this.risefall=risefall;
		this.sort=sorttype;
	}
    /**
     * Serves IDs 184, 186 and 241, which are the branches that send risefall.
     */
    public StockRankingPackage(int reqID, int type, int sort,int raiseFall) {
        this.requestID = reqID;
        this.type = type;
        this.sort = sort;
		this.risefall=raiseFall;
    }
    public StockRankingPackage(int reqID, String innerCode) {
        this.requestID = reqID;
        code = innerCode;
    }

    public StockRankingPackage(int reqID, String innerCode, String name) {
        this.requestID = reqID;
        this.code = innerCode;
        this.name = name;
    }

    /**
     * Suits IDs 171 and 218, and also ID 217, which sends page under the key ltype.
     */
    public StockRankingPackage(int reqID, String innerCode,
                               int type, int page) {
        this.requestID = reqID;
        this.type = type;
        this.code = innerCode;
        this.page = page;
    }

    /**
     * Suits ID 174, which sends sortType under ltype and page under page.
     */
    public StockRankingPackage(int reqID, String innerCode,
                               int type, int sortType, int page) {
        this.requestID = reqID;
        this.type = type;
        this.code = innerCode;
        this.sort = sortType;
        this.page = page;
    }

    public StockRankingPackage(int reqID, int block, int start, int end,
                               int type, int sort) {
        this.requestID = reqID;
        // The block argument goes into industryId for IDs 4 and 135, and into block only for ID 3.
        // For any other ID it is not stored, and block keeps its default of 0.
        if (reqID == 4) {
            this.industryId = block;
        } else if (reqID == 135) {
            this.industryId = block;
        } else if(reqID == 3) {
            this.block = block;
        }
        this.start = start;
        this.end = end;
        this.type = type;
        this.sort = sort;
    }

    public StockRankingPackage(int reqID, String market, int start, int end,
                               int type, int sort,int isggt,int iszb,int flag) {
        this.requestID = reqID;
        if (reqID == 155) {
            this.market = market;
            this.isggt = isggt;
            this.iszb = iszb;
        }
        this.start = start;
        this.end = end;
        this.type = type;
        this.sort = sort;
    }

    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public String getRequestData() {
        StringBuffer param = new StringBuffer();
        // IDs 2, 134 and 166 to 168 send only type and sort; type 1 and sort 0 give type=1&sort=0.
        if (requestID == 2) {
            param.append(Tag_Type).append("=").append(type).append("&")
                    .append(Tag_Sort).append("=").append(sort);
        }else if(requestID== 134){
			param.append(Tag_Type).append("=").append(type).append("&")
					.append(Tag_Sort).append("=").append(sort);
		}else if (requestID == 4) {
            param.append(Tag_Industryid).append("=").append(industryId)
                    .append("&").append(Tag_Type).append("=").append(type)
                    .append("&").append(Tag_Sort).append("=").append(sort);
        } else if (requestID == 135) {
            param.append(Tag_Conceptid).append("=").append(industryId)
                    .append("&").append(Tag_Type).append("=").append(type)
                    .append("&").append(Tag_Sort).append("=").append(sort);
        } else if (requestID == 3 || requestID == 188) {
            // For example, ID 3 built with block 1, type 0 and sort 2 gives block=1&type=0&sort=2.
            param.append(Tag_Block).append("=").append(block).append("&")
                    .append(Tag_Type).append("=").append(type).append("&").append(Tag_Sort)
                    .append("=").append(sort);
        }else if(requestID==154){
			// ID 154 sends seven fields in this order. Boardcode B, stocktype 1, type 0, page 1,
			// pagesize 20, risefall 0 and sort 3 give
			// boardcode=B&stocktype=1&type=0&page=1&pagesize=20&risefall=0&sort=3.
			param.append(Tag_Boardcode).append("=").append(boardcode).append("&")
					.append(Tag_Stocktype).append("=").append(stocktype).append("&")
					.append(Tag_Type).append("=").append(type).append("&")
					.append(Tag_Page).append("=").append(page).append("&")
					.append(Tag_Pagesize).append("=").append(pagesize).append("&")
					.append("risefall").append("=").append(risefall).append("&")
					.append(Tag_Sort).append("=").append(sort);
		}else if(requestID ==  155){
        	param.append(Tag_Market).append("=").append(market).append("&")
					.append(Tag_Type).append("=").append(type).append("&")
					.append(Tag_Sort).append("=").append(sort).append("&")
					.append("isggt").append("=").append(isggt).append("&")
					.append("iszb").append("=").append(iszb);
		}else if(requestID== 166 || requestID == 167 || requestID == 168){
			param.append(Tag_Type).append("=").append(type).append("&")
					.append(Tag_Sort).append("=").append(sort);
		} else if (171 == requestID) {
            param.append(Tag_Type).append("=").append(type).append("&")
                    .append("code").append("=").append(code).append("&")
                    .append("page").append("=").append(page);
        } else if(218 == requestID){
			// ID 218 sends type under the key mtype rather than type.
			param.append("mtype").append("=").append(type).append("&")
					.append("code").append("=").append(code).append("&")
					.append("page").append("=").append(page);
		}else if(220 == requestID){
			param.append("code").append("=").append(code);
		}else if (254 == requestID) {
            // The lookup checks both userInfo and its token for null and leaves an empty string
            // otherwise, so the usertoken key is still present.
            String token = "";
            if (UserManager.userInfo != null && UserManager.userInfo.getUserToken() != null) {
                token = UserManager.userInfo.getUserToken();
            }
            param.append("code").append("=").append(code).append("&")
                    .append("usertoken").append("=").append(token);
        } else if (217 == requestID) {
            String token = "";
            if (UserManager.userInfo != null && UserManager.userInfo.getUserToken() != null) {
                token = UserManager.userInfo.getUserToken();
            }
            // ID 217 sends the page field as ltype, so callers pass that value in the page
            // argument.
            param.append("mtype").append("=").append(type).append("&")
                    .append("code").append("=").append(code).append("&")
                    .append("ltype").append("=").append(page).append("&")
                    .append("usertoken").append("=").append(token);
        }else if( 174 == requestID){
			// ID 174 sends sort as ltype, alongside page.
			param.append("mtype").append("=").append(type).append("&")
					.append("code").append("=").append(code).append("&")
					.append("ltype").append("=").append(sort).append("&")
					.append("page").append("=").append(page);
		} else if (226 == requestID) {
            String token = "";
            if (UserManager.userInfo != null && UserManager.userInfo.getUserToken() != null) {
                token = UserManager.userInfo.getUserToken();
            }
            // name is sent under the key mid.
            param.append("code").append("=").append(code).append("&")
                    .append("mid").append("=").append(name).append("&")
                    .append("usertoken").append("=").append(token);
        } else if (184 == requestID || 186 == requestID) {
            String token = "";
            if (UserManager.userInfo != null && UserManager.userInfo.getUserToken() != null) {
                token = UserManager.userInfo.getUserToken();
            }
            // IDs 184 and 186 send sort as sorttype and add risefall after the token.
            param.append("type").append("=").append(type).append("&")
                    .append("sorttype").append("=").append(sort).append("&")
                    .append("usertoken").append("=").append(token).append("&")
					.append("risefall").append("=").append(risefall);
        } else if (241 == requestID) {
            String token = "";
            if (UserManager.userInfo != null && UserManager.userInfo.getUserToken() != null) {
                token = UserManager.userInfo.getUserToken();
            }
            // ID 241 uses the same layout as IDs 184 and 186, plus a fixed ismore=1.
            param.append("type").append("=").append(type).append("&")
                    .append("sorttype").append("=").append(sort).append("&")
                    .append("usertoken").append("=").append(token).append("&")
					.append("risefall").append("=").append(risefall).append("&").append("ismore").append("=").append(1);
        } else if (192 == requestID) {
            // ID 192 sends sort under the key dir.
            param.append("type").append("=").append(type).append("&")
                    .append("dir").append("=").append(sort);
        }

        // A request ID with no branch returns an empty string.
        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.toUTF8Str(tempData);
    }

}
