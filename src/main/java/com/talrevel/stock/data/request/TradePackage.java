/*
 * Builds unencrypted GET query strings for trading requests, where requestID chooses which
 * parameters are sent. Ids 41, 113 and 44 send the user token and one identifier; any other id
 * sends a full order with price, amount, type, share, buy flag, plan and mp. The constructors only
 * store values. getRequestData reads them, and getData returns the inherited tempData converted by
 * CommonUtils.toUTF8Str.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.CommonUtils;

public class TradePackage extends DataPackage
{

	private String code;

	private String price;

	private String amount;

	private String type;

	private String share;
	
	private int buyType;
	
	private String createPlan;
	
	private String delegateType;
	private String id;
	public TradePackage(int requestID)
	{
		this.requestID = requestID;
	}
	
	/**
	 * For requestID 44 the argument is stored in id; for any other id it goes into code. For
	 * example, (44, "7") sends "id=7", while 41 sends it as stockCode and 113 sends it as code.
	 */
	public TradePackage(int requestID,String code)
	{
		this.requestID = requestID;
		if(requestID==44){
		    this.id=code;
		}else{
		    this.code = code;
		}
	}

	/**
	 * Feeds the final branch of getRequestData. With requestID 41, 113 or 44, only code or id is
	 * read and the other values are ignored.
	 */
	public TradePackage(int requestID, String code, String price,
			String amount, String type, String share,int buyType,String createPlan,String delegateType)
	{
		this.requestID = requestID;
		this.code = code;
		this.price = price;
		this.amount = amount;
		this.type = type;
		this.share = share;
		this.buyType = buyType;
		this.createPlan = createPlan;
		this.delegateType = delegateType;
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
	    StringBuffer param=new StringBuffer();
	    // Every branch reads UserManager.userInfo for the token. For requestID 41 and the
	    // full-order branch, contest is fixed at 1.
	    if (requestID == 41){
            param.append("usertoken").append("=")
            .append(getString(UserManager.userInfo.getUserToken()))
            .append("&").append("stockCode").append("=").append(code)
            .append("&").append("contest").append("=").append("1");
        }else if(requestID == 113){
            param.append("usertoken").append("=")
                    .append(getString(UserManager.userInfo.getUserToken()))
                    .append("&").append("code").append("=").append(code);
        }else if(requestID==44){
            param.append("usertoken").append("=")
                    .append(getString(UserManager.userInfo.getUserToken()))
                    .append("&").append("id").append("=").append(this.id);
        }else{
        	// buyType is appended as a decimal int, and any string field left null appears as
        	// "null".
        	param.append("usertoken").append("=")
            .append(getString(UserManager.userInfo.getUserToken()))
            .append("&").append("innerCode").append("=").append(code)
            .append("&").append("contest").append("=").append("1")
            .append("&").append("price").append("=").append(price)
            .append("&").append("amount").append("=").append(amount)
            .append("&").append("type").append("=").append(type)
            .append("&").append("share").append("=").append(share)
            .append("&").append("buy").append("=").append(buyType)
        	.append("&").append("plan").append("=").append(createPlan)
            .append("&").append("mp").append("=").append(delegateType);
        }
	    return param.toString();
	}

	@Override
	public Object getData() throws Exception
	{
		return CommonUtils.toUTF8Str(tempData);
	}

}
