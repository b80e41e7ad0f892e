/*
 * Builds the JSON POST body for foreign-market trading requests. Constructors route their string
 * arguments into fields by requestID, and most of them copy TradeForeignManager.accountID when the
 * package is created. getRequestData then writes the login token, the trade token and a flow
 * number, plus the fields for that ID. Each call to getRequestData increments the shared static
 * TradeForeignManager.flowNo, so building the body twice for one package sends two flow numbers
 * and shifts the counter for every later package.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.data.manager.TradeForeignManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.CommonUtils;

import org.json.JSONObject;

public class TradeForeignPackage extends DataPackage {


	/** 币种/账户/股票/交易单 */
	private String currency , accountID , stockCode , orderNo ;
	/** 买入/卖出 */
	private String bsType;
	/** 市场 */
	private String market;
	/** 数量 */
	private String quantity;
	/** 指令价格 */
	private String price;
	/** 指令类型 */
	private String orderType;
	/** 仅显示成交 */
	private int onlyexe;
	/** 有效时长/交易密码 */
	private String tradeTime,tradePsd;
	/** page */
	private String page;
	/** dateRange */
	private String startDate,endDate;
	/**
	 * Sent as loanForBuy by request 233; only the nine-argument constructor sets it.
	 */
	private int loanForBuy;
	
	/**
	 * @param requestID 请求消息号
	 */
	public TradeForeignPackage(int requestID) {
		this.requestID=requestID;
	
	}
	
	/**
	 * @param requestID 请求消息号
	 * @param data 账户或交易单号
	 */
	public TradeForeignPackage(int requestID,String data) {
		this.requestID=requestID;
		// The meaning of data depends on the ID: 230, 238 and 239 keep it in accountID, 240 keeps
		// it in orderNo, and any other ID drops it.
		if(requestID==230||requestID==238||requestID==239){
			this.accountID=data;
		}else if(requestID==240){
			this.orderNo=data;
		}
		
	
	}
	
	/**
	 * @param requestID 请求消息号
	 */
	public TradeForeignPackage(int requestID,String param1,String param2) {
		this.requestID=requestID;
		
		// For 231 the account comes from the manager at construction and param1 is not used; for
		// 232 param1 is the trade password and param2 the expiry in minutes.
		if(requestID==231){
			this.accountID=TradeForeignManager.accountID;
			this.orderNo=param2;
		}else if(requestID==232){
			this.tradePsd=param1;
			this.tradeTime=param2;
		}
	
	}
	
	public TradeForeignPackage(int requestID,String type,String param1,String param2) {
		this.requestID=requestID;
		this.accountID=TradeForeignManager.accountID;
		// 227 and 234 read a symbol and market, 236 a page and market; any other ID treats param1
		// as a currency, which only branch 224 sends.
		if(requestID==227||requestID==234){
			this.stockCode=param1;
			this.market=param2;
		}else if(requestID==236){
			this.page=param1;
			this.market=param2;
		}else{
			this.currency=param1;
			this.market=param2;
		}
		
	}
	public TradeForeignPackage(int requestID,String type,String param1,String param2,String param3) {
		this.requestID=requestID;
		this.accountID=TradeForeignManager.accountID;
		
		
	}
	public TradeForeignPackage(int requestID,String type,String stockCode,String market,String quantity,String price,String orderType,String bsType,int loanForBuy) {
		this.requestID=requestID;
		this.accountID=TradeForeignManager.accountID;
		// The order fields are stored only for 233; for other IDs only the account is captured.
		if(requestID==233){
			this.stockCode=stockCode;
			this.market=market;
			this.quantity=quantity;
			this.price=price;
			this.orderType=orderType;
			this.bsType=bsType;
			this.loanForBuy = loanForBuy;
		}
		
	}
	public TradeForeignPackage(int requestID,String type,String page,String startDate,String endDate,int onlyexe) {
		this.requestID=requestID;
		this.accountID=TradeForeignManager.accountID;
		// Paging, date range and onlyexe are stored only for request 228.
		if(requestID==228){
			this.page=page;
			this.startDate=startDate;
			this.endDate=endDate;
			this.onlyexe=onlyexe;
		}
		
	}
	
	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public String getRequestData() {
		// 统一使用POST协议
		String userToken = "";
		
		// The token stays empty when no user is held, and the niuguToken key is still sent.
		if (UserManager.userInfo!=null) {
			userToken = UserManager.userInfo.getUserToken();
			UserManager.userInfo.getUserId();
		}
		JSONObject jsonObj = new JSONObject();
		try {
			/**
			 * 无论是否登录都传入
			 */
				
			jsonObj.put("niuguToken",userToken);
			
			
			jsonObj.put("tradeToken",TradeForeignManager.tradeToken);
			// Post-increment sends the current counter and then advances it, so a counter at 5
			// sends 5 and leaves 6 for the next package.
			jsonObj.put("flowno", TradeForeignManager.flowNo++);
			if(requestID==224){
				jsonObj.put("fundAccount", accountID);
				jsonObj.put("currency", currency);
				jsonObj.put("market", market);
			}else if(requestID==227||requestID==234){
				jsonObj.put("fundAccount", accountID);
				jsonObj.put("symbol", stockCode);
				jsonObj.put("market", market);
			}else if(requestID==228){
				jsonObj.put("fundAccount", accountID);
				jsonObj.put("page", page);
				jsonObj.put("pagesize", "20");
				jsonObj.put("startDate", startDate);
				jsonObj.put("endDate", endDate);
				jsonObj.put("onlyexe", onlyexe);
			}else if(requestID==236){
				jsonObj.put("fundAccount", accountID);
				jsonObj.put("page", page);
				jsonObj.put("pagesize", "20");
				jsonObj.put("market", market);
			}else if(requestID==238||requestID==239){
				// For 238 and 239 the value given to the two-argument constructor, held in
				// accountID, goes out as transID.
				jsonObj.put("transID", accountID);
			}else if(requestID==230){
				jsonObj.put("orderNo", accountID);
			}else if(requestID==231){
				jsonObj.put("fundAccount", accountID);
				jsonObj.put("orderNo", orderNo);
			}else if(requestID==233){
				jsonObj.put("fundAccount", accountID);
				jsonObj.put("symbol", stockCode);
				jsonObj.put("market", market);
				jsonObj.put("quantity", quantity);
				jsonObj.put("price", price);
				jsonObj.put("orderType", orderType);
				jsonObj.put("bsType", bsType);
				jsonObj.put("loanForBuy", loanForBuy);
			}else if(requestID==232){
				// Reads the manager's account at request time instead of the stored field; tick is
				// the current epoch time in whole seconds.
				jsonObj.put("fundAccount", TradeForeignManager.accountID);
				long tick=(System.currentTimeMillis())/1000;
				jsonObj.put("tradepwd", tradePsd);
				jsonObj.put("tick", tick);
				jsonObj.put("expireMinutes", tradeTime);
			}else if(requestID==240){
				jsonObj.put("orderNo", orderNo);
			}
			
		} catch (Exception e) {
			// A JSON error is only printed, and the keys added before it are still returned.
			e.printStackTrace();
		}
		// An ID with no branch still sends the two tokens and a flow number.
		String veParam = jsonObj.toString();

		return veParam; 

	}

	

	@Override
	public Object getData() throws Exception {
		
		return CommonUtils.toUTF8Str(tempData);
	}

	

}
