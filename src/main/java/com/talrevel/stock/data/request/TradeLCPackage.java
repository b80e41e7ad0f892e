/*
 * Builds the query string for a family of GET requests, where requestID (195, 196 or 197) picks a
 * group and type picks one operation inside it. The constructors differ only by how many string
 * arguments they take, and each one stores its arguments into named fields according to type.
 * getRequestData reads those fields back in a fixed order and joins them with '&' after an
 * operation keyword. It passes that text through TripleDesUtil.encryptMode and then appends the
 * token and device parameters. Any type must be built with the constructor its branch expects;
 * otherwise the fields its case reads stay null.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.MD5.TripleDesUtil;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.CommonUtils;

public class TradeLCPackage extends DataPackage
{
	/**
	 * Together with requestID, this selects the case in getRequestData; it also decides which
	 * field each constructor argument lands in.
	 */
	private int type;
	private String icCode;
	private String userName;
	private String proCode;
	private String bankCode;
	private String bankName;
	private String phoneNo;
	
	/**
	 * No constructor sets this, so every paged operation (types 9, 23, 24, 28, 33, 34, 38 and 44)
	 * sends a page size of 20.
	 */
	private String pageSize="20";//每页条数
	private String page;//页
	
	private String firstPwd;
	private String secondPwd;
	private String thirdPwd;
	
	private String confirmType;
	
	private String transactionType;//交易类型
	
	private String bindcardNO;
	
	private String verCode;//验证码
	
	private String productId;//产品ID
	
	private String money;
	
	private String payType;

	/**
	 * Leaves type at 0, and no group has a case 0, so only "data=" and the common parameters are
	 * sent.
	 */
	public TradeLCPackage(int requestID)
	{
		this.requestID = requestID;
	}

	public TradeLCPackage(int requestID, int type)
	{
		this.requestID = requestID;
		this.type = type;
	}
	
	/**
	 * The one argument goes to productId, money, page or confirmType, depending on type. For a
	 * type not listed, such as 7, the argument is not stored.
	 */
	public TradeLCPackage(int requestID, int type, String code)
	{
		this.requestID = requestID;
		this.type = type;

		if (type == 2)
		{
			productId = code;
		} 
		else if (type == 39) {
			productId = code;
		} 
		else if (type == 43) {
			productId = code;
		} 
		else if (type == 40) {//服务协议查询
			productId = code;
		}
		else if (type == 6) {//银行卡代扣充值
			money = code;
		}
		else if (type == 9 || type == 33 || type == 34)
		{
			page = code;
		}
		else if (type == 11)
		{
			money = code;
		} 
		else if (type == 13)
		{
			money = code;
		}
		else if (type == 15 || type == 20)
		{
			productId = code;
		}
		else if(type==21)
		{
			confirmType = code;
		}
		else if(type==24)
		{
			page = code;
		}
		else if(type==27)
		{
			productId = code;
		}
	}
	
	/**
	 * Arguments are stored in order, except for type 31. There, code goes to proCode and code2
	 * goes to icCode, and getRequestData emits icCode first. So (196, 31, "a", "b") yields
	 * "vocecheck&b&a".
	 */
	public TradeLCPackage(int requestID, int type, String code, String code2)
	{
		this.requestID = requestID;
		this.type = type;

		if(type==3)
		{
			icCode = code;
			userName = code2;
		}
		else if(type==5)
		{
			bindcardNO = code;
			verCode = code2;
		}
		else if(type==8)
		{
			firstPwd = code;
			secondPwd = code2;
		}
		else if(type==22)
		{
			money = code;
			confirmType = code2;
		}
		else if(type==23)
		{
			page = code;
			transactionType = code2;
		}
		else if(type==38)
		{
			page = code;
			transactionType = code2;
		}
		else if(type==44)
		{
			page = code;
			transactionType = code2;
		}
		else if(type==28)
		{
			page = code;
			productId = code2;
		}
		else if(type==31)
		{
			icCode = code2;
			proCode = code;
		}
		else if(type==30)
		{
			proCode = code;
			firstPwd = code2;
		}
		else if(type==37)
		{
			bankCode = code;
			bankName = code2;
		}
		else if(type==41){//企业借款协议
			productId = code;
			payType = code2;
		}
	}
	
	/**
	 * Only type 12 uses four arguments, and they are emitted in the order they are given: money,
	 * productId, verCode, confirmType.
	 */
	public TradeLCPackage(int requestID, int type, String code,String code2, String code3, String code4)
	{
		this.requestID = requestID;
		this.type = type;
		
		if(type==12)
		{
			money = code;
			productId = code2;
			verCode = code3;
			confirmType = code4;
		}
	}
	
	/**
	 * For type 4 the arguments are bankCode, bankName, phoneNo, but getRequestData emits bankCode,
	 * phoneNo, bankName. Types 17 and 26 keep the argument order.
	 */
	public TradeLCPackage(int requestID, int type, String code, String code2, String code3)
	{
		this.requestID = requestID;
		this.type = type;

		if(type==17)
		{
			productId = code;
			money = code2;
			confirmType = code3;
		}
		else if(type==26)
		{
			firstPwd = code;
			secondPwd = code2;
			thirdPwd = code3;
		}
		else if(type==4)
		{
			bankCode = code;
			bankName = code2;
			phoneNo = code3;
		}
	}
	
	/**
	 * Only type 18 uses six arguments. The emission order is money, proCode, verCode, payType,
	 * productId, confirmType, so code6 is sent before code5.
	 */
	public TradeLCPackage(int requestID, int type, String code, String code2, String code3, String code4, String code5, String code6)
	{
		this.requestID = requestID;
		this.type = type;
		
		if(type==18)
		{
			money = code;
			proCode = code2;
			verCode = code3;
			confirmType = code4;
			productId = code5;
			payType = code6;
		}
	}

	@Override
	public int headerSize()
	{
		return 0;
	}

	@Override
	public String getRequestMethod()
	{
		return "GET";
	}

	@Override
	public String getRequestData()
	{
		// Stays empty when no user exists, so "userToken=" is still sent, with no value, rather
		// than dropped.
		String userToken = "";

		if (UserManager.isExist())
		{
			userToken = UserManager.userInfo.getUserToken();
		}
		
		StringBuffer param = new StringBuffer();
		param.append("data").append("=");
		
		// Remains empty when requestID is outside 195–197 or type has no case in its group. In
		// that case "data=" is followed directly by "&userToken=".
		String requestData = "";
		if(requestID == 195) {
			switch (type) {
			case 1://全部
				requestData = TripleDesUtil.encryptMode("getalllist");
				break;
			case 25://月宝宝
				requestData = TripleDesUtil.encryptMode("getregular");
				break;
			case 42://结构化列表
				requestData = TripleDesUtil.encryptMode("getstruct");
				break;
			case 45://月宝宝新版
				requestData = TripleDesUtil.encryptMode("getregularnew");
				break;
			case 2://单个产品详情
				// Fields are concatenated as they stand, so a productId left null becomes the text
				// "null" before it is encrypted.
				requestData = TripleDesUtil.encryptMode("getsingle&" + productId);
				break;
			case 39://单个产品详情新版
				requestData = TripleDesUtil.encryptMode("getsinglenew&" + productId);
				break;
			case 43://结构化单个产品详情
				requestData = TripleDesUtil.encryptMode("getsinglestruct&" + productId);
				break;
			}
		}
		else if(requestID == 196) {
			switch (type) {
			case 3://身份验证
				// The order of the values after the keyword is fixed by each case, not by the
				// constructor arguments; see the constructor notes for types 4, 18 and 31.
				requestData = TripleDesUtil.encryptMode("idcheck&"+icCode + "&" +userName);
				break;
			case 4://绑定银行卡
				requestData = TripleDesUtil.encryptMode("bindcard&"+bankCode + "&" +phoneNo + "&" +bankName);
				break;
			case 5://绑卡确认
				requestData = TripleDesUtil.encryptMode("bindcardconfirm&"+bindcardNO + "&" +verCode);
				break;
			case 6://银行卡代扣充值
				requestData = TripleDesUtil.encryptMode("withhold&"+money);
				break;
			case 7://查询支付状态	
				requestData = TripleDesUtil.encryptMode("getpaystatus");
				break;
			case 8://设置交易密码	
				requestData = TripleDesUtil.encryptMode("settradepwd&"+firstPwd + "&" +secondPwd);
				break;
			case 10://代扣充值页面信息
				requestData = TripleDesUtil.encryptMode("withholdinfo");
				break;
			case 11://代扣充值不用验证码
				requestData = TripleDesUtil.encryptMode("withholdpay&"+money);
				break;
			case 12://代扣充值无密支付确认
				requestData = TripleDesUtil.encryptMode("withholdconfirm&"+money + "&" + productId +"&" +verCode+ "&" +confirmType);
				break;
			case 13://提现
				requestData = TripleDesUtil.encryptMode("withdraw&"+money);
				break;
			case 14://提现页面信息
				requestData = TripleDesUtil.encryptMode("withdrawinfo");
				break;
			case 15://取出月宝宝详情
				requestData = TripleDesUtil.encryptMode("choosepay&" + productId);
				break;
			case 16://转入
				requestData = TripleDesUtil.encryptMode("turninto");
				break;
			case 20://购买详情新版
				requestData = TripleDesUtil.encryptMode("buyinfonew&"+productId);
				break;
			case 21://转出页面信息
				requestData = TripleDesUtil.encryptMode("turnoutinfo&" + confirmType);
				break;
			case 22://转出申请
				requestData = TripleDesUtil.encryptMode("turnout&" + money + "&" + confirmType);
				break;
			case 26://修改交易密码
				requestData = TripleDesUtil.encryptMode("updatepwd&"+firstPwd+"&"+secondPwd+"&"+thirdPwd);
				break;
			case 29://重置交易密码
				requestData = TripleDesUtil.encryptMode("pwdsetgetcode");
				break;
			case 30://重置交易密码验证码效验
				requestData = TripleDesUtil.encryptMode("tradepwdsetbycode&" + proCode + "&" + firstPwd);
				break;
			case 31://语音验证码效验
				requestData = TripleDesUtil.encryptMode("vocecheck&"+icCode + "&" +proCode);
				break;
			case 36:
				requestData = TripleDesUtil.encryptMode("getallbank");
				break;
			case 37:
				requestData = TripleDesUtil.encryptMode("bankcardcheck&"+bankCode + "&" +bankName);
				break;
			case 40:
				requestData = TripleDesUtil.encryptMode("getallserviceagreement&" + productId);
				break;
			case 41://企业借款协议查询
				requestData = TripleDesUtil.encryptMode("getallcreditagreement&" + productId + "&" + payType);
				break;
			}
		}
		else if(requestID == 197) {
			switch (type) {
			case 9://活期列表
				// Paged cases put pageSize before page. For example, type 9 with page "3" encrypts
				// "getyelist&20&3". Types 38 and 44 put transactionType first.
				requestData = TripleDesUtil.encryptMode("getyelist&" + pageSize + "&" + page);
				break;
			case 17://购买
				requestData = TripleDesUtil.encryptMode("purchase&" + productId +"&" +money+ "&" + confirmType);
				break;
			case 18://购买确认
				requestData = TripleDesUtil.encryptMode("purchaseconfirm&" + money +"&" +proCode+ "&" +verCode+"&" +payType+"&" +productId+"&" +confirmType);
				break;
			case 19://我的理财页面资金汇总
				requestData = TripleDesUtil.encryptMode("getmyfund");
				break;	
			case 23://交易明细
				requestData = TripleDesUtil.encryptMode("gettradelist&"+pageSize + "&" + page + "&" + transactionType);
				break;
			case 24://收益列表
				requestData = TripleDesUtil.encryptMode("getprofitlist&"+pageSize + "&" + page);
				break;
			case 27://活期产品信息
				requestData = TripleDesUtil.encryptMode("getcurrent&" + productId);
				break;
			case 28://出借人列表
				requestData = TripleDesUtil.encryptMode("getpayuserlist&" + productId + "&" +pageSize + "&" + page);
				break;
			case 32://提现记录详情
				requestData = TripleDesUtil.encryptMode("getdrawinfo");
				break;	
			case 33://提现记录
				requestData = TripleDesUtil.encryptMode("getdrawlist&"+pageSize + "&" + page);
				break;
			case 34://转入转出记录
				requestData = TripleDesUtil.encryptMode("gethistory&"+pageSize + "&" + page);
				break;
			case 35://资金汇总
				requestData = TripleDesUtil.encryptMode("getfundall");
				break;
			case 38://我的月宝宝
				requestData = TripleDesUtil.encryptMode("getmyregular&" + transactionType + "&" +pageSize + "&" + page);
				break;
			case 44://我的结构化
				requestData = TripleDesUtil.encryptMode("getmystruct&" + transactionType + "&" +pageSize + "&" + page);
				break;
			}
		}
		// Only the data value goes through encryptMode. The token, the fixed source value 1 and
		// the device fields are appended after it without encryption.
		param.append(requestData);
		param.append("&")
		.append("userToken").append("=").append(userToken).append("&")
		.append("source").append("=").append("1").append("&")
		.append("macid").append("=").append(getString(CommonDataManager.DEVICEID)).append("&")
		.append("version").append("=").append(getString(CommonDataManager.VERSIONNAME)).append("&")
		.append("phonetype").append("=").append(getString(CommonDataManager.DEVICE)).append("&")
		.append("appmarket").append("=").append(getString(CommonDataManager.CHANNEL));
		return param.toString();
	}

	@Override
	public Object getData() throws Exception
	{
		// Both request classes in this package convert the inherited tempData the same way, with
		// CommonUtils.toUTF8Str.
		return CommonUtils.toUTF8Str(tempData);
	}

}
