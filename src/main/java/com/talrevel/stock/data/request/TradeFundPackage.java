/*
 * Turns an action ID and a list of key/value pairs into either a JSON POST body or an encrypted
 * GET query, chosen by isPost. In both modes a pair keyed item is joined onto the action string as
 * &value instead of being sent as its own parameter, and the joined string goes out under data.
 * For example, with action A and the pairs item=B and k=v, POST gives k:v, data:A&B and a
 * userToken, while GET gives k=v, data set to TripleDesUtil.encryptMode of A&B, and userToken.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.MD5.TripleDesUtil;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易相关
 */
public class TradeFundPackage extends DataPackage {

	/**
	 * 接口ID
	 */
	private String actionID;

	/**
	 * 是否使用Post协议
	 */
	private boolean isPost;
	/**
	 * 接口请求参数
	 */
	private List<KeyValueData> keyValueDatas;

	/**
	 * @param requestID
	 *            请求消息号
	 * @param actionID
	 *            接口ID
	 * @param keyValueDatas
	 *            参数列表 list 集合
	 */
	public TradeFundPackage(int requestID, String actionID, List<KeyValueData> keyValueDatas) {
		this.requestID = requestID;
		this.actionID = actionID;
		this.keyValueDatas = keyValueDatas;
		// The three-argument form always builds a GET request.
		isPost=false;
	}
	
	/**
	 * @param requestID
	 *            请求消息号
	 * @param actionID
	 *            接口ID
	 * @param keyValueDatas
	 *            参数列表 list 集合
	 * @param isPost
	 *            是否使用Post协议
	 */
	public TradeFundPackage(int requestID, String actionID, List<KeyValueData> keyValueDatas,boolean isPost) {
		this.requestID = requestID;
		this.actionID = actionID;
		this.keyValueDatas = keyValueDatas;
		this.isPost=isPost;
	}

	@Override
	public int headerSize() {
		return 0;
	}

	@Override
	public String getRequestMethod() {
		return isPost ? "POST":  "GET";
	}

	@Override
	public String getRequestData() {
		String veParam = "";
		
		if(isPost){
			// 统一使用POST
			JSONObject jsonObj = new JSONObject();
			// A local copy keeps the field unchanged, so repeated calls do not keep appending
			// items.
			String actionID = this.actionID;
			for (KeyValueData data : keyValueDatas) {
				try {
					if ("item".equals(data.getKey())) {
						actionID += "&" + data.getValue();
					} else {
						jsonObj.put(data.getKey(), data.getValue());
					}
				} catch (JSONException e) {
					// A failed put is printed and skipped, and the loop goes on with the next
					// pair.
					e.printStackTrace();
				}
			}
			
			try {
				jsonObj.put("data", actionID);
				jsonObj.put("userToken",CommonUtils.isNull(UserManager.userInfo.getUserToken()) ? "":  UserManager.userInfo.getUserToken());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			veParam = jsonObj.toString();
			
		}else {
			// GET协议，item参数拼接后加密放入data
			StringBuffer param = new StringBuffer();
			String actionID = this.actionID;
			for (KeyValueData data : keyValueDatas) {
				if ("item".equals(data.getKey())) {
					// Item values join the action string before it is passed to
					// TripleDesUtil.encryptMode, so they never appear as plain parameters.
					actionID += "&" + data.getValue();
				} else {
					param.append("&").append(data.getKey()).append("=").append(data.getValue());
				}
			}
			
			//加密
			String dataValue = TripleDesUtil.encryptMode(actionID);
			param.append("&").append("data").append("=").append(dataValue);
			// GET takes the token from UserManager.userToken(), while the POST branch reads it
			// from userInfo.
			param.append("&").append("userToken").append("=").append(UserManager.userToken());
			
			// Every parameter is appended with a leading &, and data and userToken are always
			// added, so dropping the first character leaves a well-formed query even when the list
			// is empty.
			veParam = param.toString().substring(1);
		}
		

		return veParam;

	}



	@Override
	public Object getData() throws Exception {

		// Hands the inherited tempData to CommonUtils.toUTF8Str and returns the result.
		return CommonUtils.toUTF8Str(tempData);
	}

	

}
