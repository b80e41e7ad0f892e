/*
 * Carries the parameters for a family of community requests, identified by requestID, and turns
 * them into a key=value query string. Each overloaded constructor fills a different subset of
 * fields. getRequestData then chooses which fields to write, and under which keys, from requestID
 * alone, so a constructor and the ID it is used with must agree. An int left unset is written as
 * 0, and a string left unset is written as the text null. Request 37 is sent as POST and every
 * other ID as GET. getData parses the raw tempData through CommonUtils.parseResponse.
 */
package com.talrevel.stock.request;

import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.CommonUtils;

/**
 * 圈子请求
 *
 */
public class CommunityRequest extends BaseRequest2 {

    /**
     * 请求类型
     */
    public CommunityRequest(int requestID) {
        // A bare ID suits request 116, which writes only usertoken. Any other branch would write
        // zeros or the text null for the fields left unset.
        this.requestID = requestID;
    }

    /**
     * 请求类型 主贴ID
     */
    public CommunityRequest(int requestID, String mid) {
        // mainId is written as mid by requests 37, 39, 89 and 120, and as bbsid by request 90.
        this.requestID = requestID;
        this.mainId = mid;
    }

    public CommunityRequest(int requestID, String mid, int type) {
        this.requestID = requestID;
        this.mainId = mid;
        this.extraValue = type;

    }

    /**
     * 请求类型 主贴ID    类型，回帖ID   点赞签名
     *
     * @param requestID
     */
    public CommunityRequest(int requestID, String mid, String id, String sign, int typeCode, String addCode) {
        // Sets mid, id and sign. typeCode is what requests 39 and 120 send as type, and what 121
        // and 140 send as pt.
        this.requestID = requestID;
        this.mainId = mid;
        this.itemId = id;
        this.sign = sign;
        this.typeCode = typeCode;
    }

    /**
     * 请求类型 主贴ID    类型，回帖ID   点赞签名 同意或拒绝
     *
     * @param requestID
     */
    public CommunityRequest(int requestID, String mid, String id, String sign, int typeCode, String addCode, int operation) {
        // Adds operation, which request 89 sends as op next to mid and id.
        this.requestID = requestID;
        this.mainId = mid;
        this.itemId = id;
        this.sign = sign;
        this.typeCode = typeCode;
        this.operation = operation;
    }

    /**
     * 请求类型 回复主贴或子贴  用户标识 标题 内容 主贴id  投资圈子 具体版块ID
     */

    public CommunityRequest(int requestID, String innerCode, String title, String content, String mid, String subjectId, String forumId) {
        // Fills every field that request 37 reads: innerCode, title, content, mid, sid and fid.
        this.requestID = requestID;
        this.innerCode = innerCode;
        this.title = title;
        this.content = content;
        this.mainId = mid;
        this.subjectId = subjectId;
        this.forumId = forumId;
    }

    /**
     * 请求类型 主贴ID
     */
    public CommunityRequest(int requestID, String id, String innerCode, String topn, String sign) {
        this.requestID = requestID;
        // Matches request 38, which sends innerCode, topn and sign.
        this.itemId = id;
        this.innerCode = innerCode;
        this.topN = topn;
        this.sign = sign;
    }

    /**
     * 请求类型 主贴ID  用户标识  Topn标识
     */
    public CommunityRequest(int requestID, String id, String innerCode, int pageNumber, String topn, int onlyFlag, int reverseFlag) {
        this.requestID = requestID;
        // pageNumber is what request 91 sends as page. Every other paged branch uses pageIndex
        // instead.
        this.itemId = id;
        this.innerCode = innerCode;
        this.pageNumber = pageNumber;
        this.topN = topn;
        this.onlyFlag = onlyFlag;
        this.reverseFlag = reverseFlag;
    }

    /**
     * 请求类型  每页记录数  页码 页码标识 投资圈子分区ID
     */
    public CommunityRequest(int requestID, String innerCode, int pageIndex, int pageSize, int typeCode, String forumId) {
        this.requestID = requestID;
        // Matches request 121, which sends typeCode as pt, innerCode as pid, and the two paging
        // values. forumId is read only by requests 37 and 117.
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.typeCode = typeCode;
        this.forumId = forumId;
        this.innerCode = innerCode;
    }

    /**
     * 请求类型 用户标识  Topn标识 签名
     */
    public CommunityRequest(int requestID, String userId, String topN, String sign, int topicType) {
        this.requestID = requestID;
        // Matches request 40, which sends userid, topn, sign and topicType as type.
        this.userId = userId;
        this.topN = topN;
        this.sign = sign;
        this.topicType = topicType;
    }

    /**
     * 请求类型 用户标识  页码 每页记录数
     */
    public CommunityRequest(int requestID, String userId, int pageIndex, int pageSize) {
        this.requestID = requestID;
        // Matches requests 114, 115, 131 and 132, which send userId under the key relationid
        // together with size and index.
        this.userId = userId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    /**
     * 请求类型 页码 每页记录数 类型 相关ID
     */
    public CommunityRequest(int requestID, int pageIndex, int pageSize, int typeCode, String forumId) {
        this.requestID = requestID;
        // Supplies everything request 117 sends apart from the token: fid, size, index and type.
        this.typeCode = typeCode;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.forumId = forumId;
    }

    /**
     * 请求类型 用户标识  页码 每页记录数  记录标识 排序标识
     */
    public CommunityRequest(int requestID, String userId, int pageIndex, int pageSize, int pageNumber, int topicType) {
        this.requestID = requestID;
        this.userId = userId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
    }

    /**
     * 记录标识 请求类型  内码
     */
    public CommunityRequest(int requestID, int typeCode, String innerCode) {
        this.requestID = requestID;
        // Matches request 140, which sends typeCode as pt and innerCode as pid, with no token.
        this.typeCode = typeCode;
        this.innerCode = innerCode;
    }


    /**
     * 请求类型 页码 每页记录数
     */
    public CommunityRequest(int requestID, int pageIndex, int pageSize) {
        this.requestID = requestID;
        // Sets paging only, which is all that requests 118 and 119 send apart from the token.
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    /**
     * 请求类型 页码 每页记录数 id
     */
    public CommunityRequest(int requestID, int pageIndex, int pageSize, String id) {
        this.requestID = requestID;
        // Sets paging plus itemId, which is the layout of request 314.
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.itemId = id;
    }

    /**
     * 请求类型 页码 每页记录数 主贴id 回复类型 id
     */
    public CommunityRequest(int requestID, int pageIndex, int pageSize, String mid, int typeCode, String id) {
        this.requestID = requestID;
        // Supplies every field of the layout shared by requests 39 and 120.
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mainId = mid;
        this.typeCode = typeCode;
        this.itemId = id;
    }

    /**
     * 请求类型 用户标识  页码 Topn标识
     */
    public CommunityRequest(int requestID, String userId, int pageNumber, String topN) {
        this.requestID = requestID;
        // Matches request 91. Its page size is fixed in getRequestData and is not taken from here.
        this.userId = userId;
        this.pageNumber = pageNumber;
        this.topN = topN;
    }

    /**
     * 请求类型  Topn标识  评论类型  签名
     */
    public CommunityRequest(int requestID, String topN, String sign, int typeCode) {
        this.requestID = requestID;
        // The last argument is stored in topicType rather than typeCode, so request 40 sends it as
        // type.
        this.topN = topN;
        this.sign = sign;
        this.topicType = typeCode;
    }


    /**
     * Sent as type by requests 39, 117 and 120, and as pt by requests 121 and 140.
     */
    private int    typeCode;//请求类型
    private String sign;//签名
    private String topN;//TopN标识
    private int    pageNumber;//页码
    private String userId;//用户标识
    private int    topicType;//类型
    private String forumId;//版块ID

    private String subjectId;//专栏ID

    private String itemId;//评论id
    private String innerCode;//股票
    private String content;//帖子内容
    private String mainId;//主贴
    private String title;
    private int    extraValue;
    /**
     * Sent as index by every paged branch except request 91.
     */
    private int    pageIndex;//页码
    private int    pageSize;//每页记录数
    private int    onlyFlag;//只看楼主
    private int    operation;//操作
    private int    reverseFlag;//排序


    @Override
    public Object getData() throws Exception {
        String data = tempData;
        return CommonUtils.parseResponse(data);
    }


    @Override
    public int headerSize() {
        return 0;
    }


    @Override
    public String getRequestData() {

        // Read once per call, before the branch. Only the usertoken value and the request 37 title
        // and content go through getString; every other value is appended as it stands.
        String niuguToken = UserSessionManager.getUserTokenOrDevice();

        StringBuffer sb = new StringBuffer();

        // Each branch writes its first pair with no leading "&", so the result needs no trimming.
        // Request 37 is sent as POST, but its body is still this key=value string and not JSON.
        if (requestID == 37) {
            sb.append("usertoken");
            sb.append("=");
            sb.append(getString(niuguToken));
            sb.append("&");
            sb.append("innerCode");
            sb.append("=");
            sb.append(innerCode);
            sb.append("&");
            sb.append("title");
            sb.append("=");
            sb.append(getString(title));
            sb.append("&");
            sb.append("content");
            sb.append("=");
            sb.append(getString(content));
            sb.append("&");
            sb.append("mid");
            sb.append("=");
            sb.append(mainId);
            sb.append("&");
            sb.append("sid");
            sb.append("=");
            sb.append(subjectId);

            //版块ID
            sb.append("&");
            sb.append("fid");
            sb.append("=");
            sb.append(forumId);


        } else if (requestID == 38) {
            // Requests 38, 40, 91 and 140 carry no usertoken at all.
            sb.append("innerCode");
            sb.append("=");
            sb.append(innerCode);
            sb.append("&");
            sb.append("topn");
            sb.append("=");
            sb.append(topN);
            sb.append("&");
            sb.append("sign");
            sb.append("=");
            sb.append(sign);
        }
        else if (requestID == 40) {
            // topicType, not typeCode, supplies the type value in this branch.
            sb.append("userid");
            sb.append("=");
            sb.append(userId);
            sb.append("&");
            sb.append("topn");
            sb.append("=");
            sb.append(topN);
            sb.append("&");
            sb.append("sign");
            sb.append("=");
            sb.append(sign);
            sb.append("&");
            sb.append("type");
            sb.append("=");
            sb.append(topicType);
        }
        else if (requestID == 120 || requestID == 39) {
            // Requests 39 and 120 share one layout: token, size, index, mid, type taken from
            // typeCode, and id.
            sb.append("usertoken");
            sb.append("=");
            sb.append(getString(niuguToken));
            sb.append("&");
            sb.append("size");
            sb.append("=");
            sb.append(pageSize);
            sb.append("&");
            sb.append("index");
            sb.append("=");
            sb.append(pageIndex);
            //主贴
            sb.append("&");
            sb.append("mid");
            sb.append("=");
            sb.append(mainId);
            //回复类型
            sb.append("&");
            sb.append("type");
            sb.append("=");
            sb.append(typeCode);
            //id
            sb.append("&");
            sb.append("id");
            sb.append("=");
            sb.append(itemId);
        } else if (requestID == 314) {
            // Same as the 39/120 layout, but without mid and type.
            sb.append("usertoken");
            sb.append("=");
            sb.append(getString(niuguToken));
            sb.append("&");
            sb.append("size");
            sb.append("=");
            sb.append(pageSize);
            sb.append("&");
            sb.append("index");
            sb.append("=");
            sb.append(pageIndex);
            sb.append("&");
            //id
            sb.append("id");
            sb.append("=");
            sb.append(itemId);
        }
        else if (requestID == 114 || requestID == 131) {
            // This branch and the 115/132 branch below produce identical strings. userId goes out
            // as relationid.
            sb.append("usertoken");
            sb.append("=");
            sb.append(getString(niuguToken));
            sb.append("&");
            sb.append("size");
            sb.append("=");
            sb.append(pageSize);
            sb.append("&");
            sb.append("index");
            sb.append("=");
            sb.append(pageIndex);
            sb.append("&");
            sb.append("relationid");
            sb.append("=");
            sb.append(userId);
        }
        else if (requestID == 115 || requestID == 132) {
            sb.append("usertoken");
            sb.append("=");
            sb.append(getString(niuguToken));
            sb.append("&");
            sb.append("size");
            sb.append("=");
            sb.append(pageSize);
            sb.append("&");
            sb.append("index");
            sb.append("=");
            sb.append(pageIndex);
            sb.append("&");
            sb.append("relationid");
            sb.append("=");
            sb.append(userId);
        }
        else if (requestID == 117) {
            // Unlike every other branch that sends a token, request 117 puts usertoken last.
            sb.append("fid");
            sb.append("=");
            sb.append(forumId);
            sb.append("&");
            sb.append("size");
            sb.append("=");
            sb.append(pageSize);
            sb.append("&");
            sb.append("index");
            sb.append("=");
            sb.append(pageIndex);
            sb.append("&");
            sb.append("type");
            sb.append("=");
            sb.append(typeCode);
            sb.append("&");
            sb.append("usertoken");
            sb.append("=");
            sb.append(getString(niuguToken));
        }
        else if (requestID == 116) {
            sb.append("usertoken");
            sb.append("=");
            sb.append(getString(niuguToken));
        }
        else if (requestID == 121) {
            // pt and pid reuse typeCode and innerCode. Request 140 sends the same pair without a
            // token or paging.
            sb.append("usertoken");
            sb.append("=");
            sb.append(getString(niuguToken));
            sb.append("&");
            sb.append("pt");
            sb.append("=");
            sb.append(typeCode);
            sb.append("&");
            sb.append("pid");
            sb.append("=");
            sb.append(innerCode);
            sb.append("&");
            sb.append("index");
            sb.append("=");
            sb.append(pageIndex);
            sb.append("&");
            sb.append("size");
            sb.append("=");
            sb.append(pageSize);
        }

        else if (requestID == 118) {
            // Requests 118 and 119 produce identical strings: token, size and index.
            sb.append("usertoken");
            sb.append("=");
            sb.append(getString(niuguToken));
            sb.append("&");
            sb.append("size");
            sb.append("=");
            sb.append(pageSize);
            sb.append("&");
            sb.append("index");
            sb.append("=");
            sb.append(pageIndex);
        }

        else if (requestID == 119) {
            sb.append("usertoken");
            sb.append("=");
            sb.append(getString(niuguToken));
            sb.append("&");
            sb.append("size");
            sb.append("=");
            sb.append(pageSize);
            sb.append("&");
            sb.append("index");
            sb.append("=");
            sb.append(pageIndex);
        }

        else if (requestID == 90) {
            // mainId goes out as bbsid here, but as mid in requests 37, 39, 89 and 120.
            sb.append("usertoken");
            sb.append("=");
            sb.append(getString(niuguToken));
            sb.append("&");
            sb.append("bbsid");
            sb.append("=");
            sb.append(mainId);

        }

        else if (requestID == 89) {
            // operation stays 0 unless the seven-argument constructor that sets it was used.
            sb.append("usertoken");
            sb.append("=");
            sb.append(getString(niuguToken));
            sb.append("&");
            sb.append("mid");
            sb.append("=");
            sb.append(mainId);
            sb.append("&");
            sb.append("id");
            sb.append("=");
            sb.append(itemId);
            sb.append("&");
            sb.append("op");
            sb.append("=");
            sb.append(operation);

        }

        else if (requestID == 91) {
            // The page number comes from pageNumber, not pageIndex, and size is always the literal
            // 20.
            sb.append("userid");
            sb.append("=");
            sb.append(userId);
            sb.append("&");
            sb.append("page");
            sb.append("=");
            sb.append(pageNumber);
            sb.append("&");
            sb.append("size");
            sb.append("=");
            sb.append("20");
        }
        else if (requestID == 140) {
            sb.append("pt");
            sb.append("=");
            sb.append(typeCode);
            sb.append("&");
            sb.append("pid");
            sb.append("=");
            sb.append(innerCode);
        }

        // If no branch matches requestID, the buffer stays empty and the result is an empty
        // string.
        return sb.toString();
    }

    @Override
    public String getRequestMethod() {
        // Only request 37 is POST. Every other ID, including ones that getRequestData does not
        // handle, is GET.
        if (requestID == 37) {
            return "POST";
        }
        return "GET";
    }

}
