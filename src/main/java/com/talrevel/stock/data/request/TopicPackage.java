/*
 * Builds query parameters for topic, post and user-relation requests, chosen by the inherited
 * requestID. The overloaded constructors each fill a different subset of the shared fields, and
 * getRequestData later reads only the fields its branch needs, so a package must be built with a
 * constructor that sets those fields, or defaults (null or 0) are sent. There are two type fields:
 * constructors that pair an int type with topn and sign store it in topicType, which only branches
 * 40 and 92 send, while the other constructors use type. The user token is read from
 * UserManager.userInfo on each call, and only request 37 uses POST.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.CommonUtils;

public class TopicPackage extends DataPackage {
	private String topn;
	private String sign;
	private int topicType;
	private String fid;
	private String innerCode;
	private int index;
	private int size;
	private int page;
	private String userId;
	private String id;
	private String mid;
	private int type;
	private String title;
	private String content;
	private int op;
	private int value;
	private String sid;
	private int onlym;
	private int reverse;

	/**
	 * The main ID is stored in mid, which branch 90 sends as bbsid and branches 89, 120 and 39
	 * send as mid.
	 */
	public TopicPackage(int requestID, String mainID) {
		this.requestID=requestID;
		this.mid = mainID;
	}

	public TopicPackage(int requestID, String mainID,int value) {
		this.requestID=requestID;
		this.mid = mainID;
		this.value = value;
	}

	public TopicPackage(int requestID) {
		this.requestID=requestID;
	}

	/**
	 * The int argument goes to topicType, not type, matching branch 40, which sends userid, topn,
	 * sign and topicType.
	 */
	public TopicPackage(int requestID, String userId, String topn, String sign, int type) {
		this.requestID=requestID;
		this.userId = userId;
		this.topn = topn;
		this.sign = sign;
		this.topicType = type;
	}

	public TopicPackage(int requestID, int index, int size, String id) {
		this.requestID=requestID;
		this.index = index;
		this.size = size;
		this.id = id;
	}
	public TopicPackage(int requestID, int index, int size) {
		this.requestID=requestID;
		this.index = index;
		this.size = size;
	}
	/**
	 * Fits request 117, which sends fid, size, index and type together with the token.
	 */
	public TopicPackage(int requestID, int index, int size, int type, String fid) {
		this.requestID=requestID;
		this.fid = fid;
		this.index = index;
		this.size = size;
		this.type = type;
	}
	/**
	 * Fits requests 120 and 39, which send size, index, mid, type and id after the token.
	 */
	public TopicPackage(int requestID, int index, int size, String mainID, int type, String id) {
		this.requestID=requestID;
		this.index = index;
		this.size = size;
		this.mid = mainID;
		this.type = type;
		this.id = id;
	}
	/**
	 * Fits requests 114, 131, 115 and 132, where userId is sent under relationid.
	 */
	public TopicPackage(int requestID, String userId, int index, int size) {
		this.requestID=requestID;
		this.userId = userId;
		this.index = index;
		this.size = size;
	}
	/**
	 * Like the five-argument form without a user; branch 92 sends topn, sign and topicType only.
	 */
	public TopicPackage(int requestID, String topn, String sign, int type) {
		this.requestID=requestID;
		this.topn = topn;
		this.sign = sign;
		this.topicType = type;
	}
	/**
	 * Fits request 91, which sends userId and page; the size it sends is a fixed 20, not the size
	 * field.
	 */
	public TopicPackage(int requestID, String userId, int index, int size, int page, int otherinfo) {
		this.requestID=requestID;
		this.userId = userId;
		this.index = index;
		this.size = size;
		this.page = page;
	}

	/**
	 * Carries every field request 37 posts: innerCode, title, content, mid, sid and fid.
	 */
	public TopicPackage(int requestID, String innerCode, String title, String content, String mainID, String sid, String fid) {
		this.requestID=requestID;
		this.innerCode = innerCode;
		this.title = title;
		this.content = content;
		this.mid = mainID;
		this.sid = sid;
		this.fid = fid;
	}

	public TopicPackage(int requestID, String userId, int page, String topn) {
		this.requestID=requestID;
		this.userId = userId;
		this.page = page;
		this.topn = topn;
	}

	public TopicPackage(int requestID, String id, String innerCode, int page, String topn, int onlym, int reverse) {
		super();
		this.requestID=requestID;
		this.id = id;
		this.innerCode = innerCode;
		this.page = page;
		this.topn = topn;
		this.onlym = onlym;
		this.reverse = reverse;
	}

	/**
	 * Sets innerCode, topn and sign, the three values branch 38 sends; branch 38 adds no user
	 * token.
	 */
	public TopicPackage(int requestID, String id, String innerCode, String topn, String sign) {
		super();
		this.requestID=requestID;
		this.id = id;
		this.innerCode = innerCode;
		this.topn = topn;
		this.sign = sign;
	}
	

	public TopicPackage(int requestID, String innerCode, int index, int size, int type, String fid) {
		super();
		this.requestID=requestID;
		this.innerCode = innerCode;
		this.index = index;
		this.size = size;
		this.type = type;
		this.fid = fid;
	}

	/**
	 * Sets mid, id, sign and type for branch 89; op stays 0 here, and the seven-argument form sets
	 * it.
	 */
	public TopicPackage(int requestID, String mainID, String id, String sign, int type, String topn) {
		super();
		this.requestID=requestID;
		this.mid = mainID;
		this.id = id;
		this.sign = sign;
		this.type = type;
	}

	public TopicPackage(int requestID, String mainID, String id, String sign, int type, String topn, int op) {
		super();
		this.requestID=requestID;
		this.mid = mainID;
		this.id = id;
		this.sign = sign;
		this.type = type;
		this.op = op;
	}
	
	/**
	 * The pid argument is stored in innerCode; branches 121 and 140 send it as pid, with type as
	 * pt.
	 */
	public TopicPackage(int requestID, int type, String pid) {
		super();
		this.requestID=requestID;
		this.type = type;
		this.innerCode = pid;
	}

	@Override
	public int headerSize() {
		return 0;
	}
	@Override
	public String getRequestMethod() {
		// Request 37 creates a post and is the only POST; every other ID uses GET.
		return requestID == 37 ? "POST" : "GET";
	}

	@Override
	public String getRequestData() {
		// Starts empty and is filled only when a user is held, so branches that send it still emit
		// a usertoken key with whatever getString returns for the empty value.
		String userToken = "";
		if (UserManager.userInfo != null) {
			userToken = UserManager.userInfo.getUserToken();
		}
		StringBuffer param = new StringBuffer();
		// Request 38 sends no user token, only the stock code and paging markers.
		if (requestID == 38) {
			param.append("innerCode").append("=").append(innerCode).append("&").append("topn").append("=").append(topn).append("&").append("sign").append("=").append(sign);
		} else if (requestID == 121) {
			param.append("usertoken").append("=").append(getString(userToken));
			param.append("&").append("pt").append("=").append(type).append("&").append("pid").append("=").append(innerCode);
			// Request 121 also takes type as pt and innerCode as pid, so it must be built with a
			// constructor that sets all four of type, innerCode, index and size.
			param.append("&").append("index").append("=").append(index).append("&").append("size").append("=").append(size);
		} else if(requestID == 37){
			param.append("usertoken").append("=").append(getString(userToken));
			param.append("&").append("innerCode").append("=").append(innerCode).append("&").append("title").append("=").append(title).append("&").append("content").append("=").append(content).append("&").append("mid").append("=").append(mid).append("&").
			append("sid").append("=").append(sid).append("&").append("fid").append("=").append(fid);
		}else if(requestID == 120 || requestID == 39){
			param.append("usertoken").append("=").append(getString(userToken));
			param.append("&").append("size").append("=").append(size).append("&").append("index").append("=").append(index);
			param.append("&").append("mid").append("=").append(mid).append("&").append("type").append("=").append(type);
			param.append("&").append("id").append("=").append(id);
		}else if(requestID == 314){
			// Request 314 is like 120 and 39 but without mid and type.
			param.append("usertoken").append("=").append(getString(userToken));
			param.append("&").append("size").append("=").append(size).append("&").append("index").append("=").append(index);
			param.append("&").append("id").append("=").append(id);
		}else if (requestID == 40) {
			param.append("userid").append("=").append(userId).append("&").append("topn").append("=").append(topn).append("&").append("sign").append("=").append(sign).append("&").append("type").append("=").append(topicType);
		}else if (requestID == 114 || requestID == 131 || requestID == 115 || requestID == 132) {
			// The userId field goes out under relationid rather than userid for these four IDs.
			param.append("usertoken").append("=").append(getString(userToken)).append("&").append("size")
			.append("=").append(size).append("&").append("index").append("=").append(index).append("&").append("relationid").append("=").append(userId);
		} else if (requestID == 117) {
			param.append("fid").append("=").append(fid).append("&").append("size")
			.append("=").append(size).append("&").append("index").append("=").append(index).append("&").append("type").append("=").append(type).append("&").append("usertoken").append("=").
			append(getString(userToken));
		}else if(requestID == 89){
			param.append("usertoken").append("=").append(getString(userToken));
			param.append("&").append("mid").append("=").append(mid).append("&").append("id").append("=").append(id);
			param.append("&").append("sign").append("=").append(sign).append("&").append("type").append("=").append(type);
			param.append("&").append("op").append("=").append(op);
		}else if(requestID== 90){
			param.append("usertoken").append("=").append(getString(userToken));
			param.append("&").append("bbsid").append("=").append(mid);
		}else if(requestID== 91){
			param.append("userid").append("=").append(userId);
			param.append("&").append("page").append("=").append(page);
			// The page size is the literal 20 here, whatever the size field holds.
			param.append("&").append("size").append("=").append("20");
		}else if(requestID== 92){
			param.append("topn").append("=").append(topn);
			param.append("&").append("sign").append("=").append(sign);
			param.append("&").append("type").append("=").append(topicType);
		}else if(requestID== 116){
			// Request 116 sends only the token.
			param.append("usertoken").append("=").append(getString(userToken));
		}else if(requestID== 119){
			// Requests 119 and 118 build the same token, size and index string in separate
			// branches.
			param.append("usertoken").append("=").append(getString(userToken));
			param.append("&").append("size").append("=").append(size);
			param.append("&").append("index").append("=").append(index);
		}else if(requestID== 118){
			param.append("usertoken").append("=").append(getString(userToken));
			param.append("&").append("size").append("=").append(size);
			param.append("&").append("index").append("=").append(index);
		}else if(requestID== 140){
			// Request 140 sends pt and pid without a token.
			param.append("pt").append("=").append(type);
			param.append("&").append("pid").append("=").append(innerCode);
		}
		// An ID with no branch returns an empty string.
		return param.toString();
	}

	@Override
	public Object getData() throws Exception {

		// Hands the inherited tempData to CommonUtils.toUTF8Str and returns the result.
		return CommonUtils.toUTF8Str(tempData);
	}
}
