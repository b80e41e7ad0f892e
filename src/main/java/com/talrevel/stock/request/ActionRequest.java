/*
 * Turns a named server action plus key/value parameters into a request body: a JSON object when
 * the isPost flag set at construction is true, and an ampersand-joined query string otherwise.
 * getRequestMethod reports the same choice, and getData hands the raw response text in tempData to
 * CommonUtils.parseResponse.
 */
package com.talrevel.stock.request;

import com.talrevel.stock.crypto.ResponseDecoder;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.LogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionRequest extends BaseRequest2 {

    private String actionName;

    private    List<KeyValueData> params;

    private boolean isPost;

    /**
     * This form always builds a GET request.
     */
    public ActionRequest(int requestID, String actionName, List<KeyValueData> params) {
        this.requestID = requestID;
        this.actionName = actionName;
        this.params = params;
        this.isPost = false;

    }

    public ActionRequest(int requestID, String actionName, List<KeyValueData> params, boolean isPost) {
        this.requestID = requestID;
        this.actionName = actionName;
        this.params = params;
        this.isPost = isPost;

    }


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

        if (isPost) {
            JSONObject obj = new JSONObject();
            String action = this.actionName;
            // Parameters keyed "item" become part of the action name instead of fields, so action
            // "list" with items "a" and "b" gives a data value of "list&a&b". params must not be
            // null, but an empty list is fine.
            for (KeyValueData temp : params) {
                try {
                    if ("item".equals(temp.getKey())) {
                        action += "&" + temp.getValue();
                    } else {
                        obj.put(temp.getKey(), temp.getValue());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                // data and userToken are put after the loop, so a parameter that uses either name
                // is overwritten by them.
                obj.put("data", action);
                obj.put("userToken", UserSessionManager.getUserTokenOrDevice());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj.toString();
        } else {
            StringBuffer sb = new StringBuffer();
            String action = this.actionName;
            for (KeyValueData temp : params) {
                if ("item".equals(temp.getKey())) {
                    action += "&" + temp.getValue();
                } else {
                    // Every non-item pair is written with a leading "&". data and userToken always
                    // follow, so the buffer is never empty and the final substring(1) always has
                    // an "&" to strip, even when params is empty.
                    sb.append("&");
                    sb.append(temp.getKey());
                    sb.append("=");
                    sb.append(temp.getValue());
                }

            }
            LogUtil.debug("zhxhDebug", action);
            sb.append("&");
            sb.append("data");
            sb.append("=");
            // Only the combined action string goes through ResponseDecoder.encode. Keys, other
            // values and the token are appended as given.
            sb.append(ResponseDecoder.encode(action));
            sb.append("&");
            sb.append("userToken");
            sb.append("=");
            sb.append(UserSessionManager.getUserTokenOrDevice());
            String result = sb.toString();

            // 去掉开头多余的 "&"
            return result.substring(1);
        }
    }


    @Override
    public String getRequestMethod() {
        if (isPost) {
            return "POST";
        }
        return "GET";
    }
}
