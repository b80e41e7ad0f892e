/*
 * Turns a list of key/value pairs into a request body and picks the HTTP method from the post
 * flag. When the encrypt flag is set the pairs become one JSON object; otherwise they are joined
 * as key=value text separated by "&". The reply held in the inherited tempData field is handed to
 * CommonUtils.parseResponse.
 */
package com.talrevel.stock.request;

import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyValueRequest extends BaseRequest2 {

    private List<KeyValueData> keyValues;
    private boolean post;
    private boolean encrypt;
	
	public KeyValueRequest(int requestID, List<KeyValueData> keyValues) {
		this.requestID = requestID;
		this.keyValues = keyValues;
		this.post = false;
	}
	
	public KeyValueRequest(int requestID, List<KeyValueData> keyValues, boolean post) {
		this.requestID = requestID;
		this.keyValues = keyValues;
		this.post = post;
	}

	/**
	 * Chains to the three-argument constructor, so post is set there and only encrypt is added
	 * here. The other two constructors leave encrypt false, which selects the "&"-joined format.
	 */
	public KeyValueRequest(int requestID, List<KeyValueData> keyValues, boolean post ,boolean encrypt) {
		this(requestID,keyValues,post);
		this.encrypt = encrypt;
	}
	
	@Override
	public int headerSize() {
		return 0;
	}
	
	public List<KeyValueData> getKeyValues() {
		return keyValues;
	}

	@Override
	public Object getData() throws Exception {
		return CommonUtils.parseResponse(tempData);
	}

	@Override
	public String getRequestData() {
        if (keyValues != null && !keyValues.isEmpty()) {
			if(encrypt) {
				JSONObject jsonObject = new JSONObject();
				for (KeyValueData keyValueData : keyValues) {
					try {
						// If put throws, that pair is skipped and the rest are still added.
						jsonObject.put(keyValueData.getKey(), keyValueData.getValue());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return jsonObject.toString();
			}else{
				StringBuilder sb = new StringBuilder();
				for (KeyValueData keyValueData : keyValues) {
					sb.append("&").append(keyValueData.getKey()).append("=").append(keyValueData.getValue());
				}
				// Every pair is written with a leading "&", so the first character is cut off. For
				// example, pairs a=1 and b=2 build "&a=1&b=2" and return "a=1&b=2". A null or
				// empty list never reaches this point and returns null instead.
				return sb.toString().substring(1);
			}
		}
		return null;
	}

	@Override
	public String getRequestMethod() {
		return post ? "POST" : "GET";
	}

}
