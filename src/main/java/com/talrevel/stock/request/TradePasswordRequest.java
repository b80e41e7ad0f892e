/*
 * Builds JSON POST bodies for identity checks and trade-password actions. Request 250 sends the
 * name and ID number from the three-argument constructor. Request 251 is a multi-step flow where
 * the step number is stored at construction. The step decides which fields the constructor fills
 * and which action and keys getRequestData sends. Every body carries the session token as
 * "usertoken".
 */
package com.talrevel.stock.request;

import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.CommonUtils;

import org.json.JSONObject;

public class TradePasswordRequest extends BaseRequest2 {

    private String realName;

    private String idNumber;

    private String password;

    private String pid;

    private String smsCode;

    private String phone;

    private int step;

    private String oldPassword;

    @Override
    public Object getData() throws Exception {
        return CommonUtils.parseResponseData(tempData);
    }
    public TradePasswordRequest(int requestID){
        this.requestID = requestID;
    }

    public TradePasswordRequest(int requestID,String realname,String idnumber){
        this.requestID = requestID;
        this.realName = realname;
        this.idNumber = idnumber;
    }
    /**
     * Steps 1 and 7 keep only a password, 2 keeps new and old passwords, 3 a phone, 4 an id code
     * and SMS code, and 5 a password and pid. Steps 6, 8 and any other number store nothing.
     */
    public TradePasswordRequest(int requestID,int step,String argument,String other){
        this.requestID = requestID;
        this.step = step;
        switch (step){
            case 1:
            case 7:
                password = argument;
                break;
            case 2:
                password = argument;
                oldPassword = other;
                break;
            case 3:
                phone = argument;
                break;
            case 4:
                idNumber = argument;
                smsCode = other;
                break;
            case 5:
                password = argument;
                pid = other;
                break;

        }

    }

    @Override
    public String getRequestData() {
        String toker = UserSessionManager.getUserTokenOrDevice();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("usertoken", toker);
            // Sends a fixed "type" of 1 with the ID number and real name.
            if(requestID == 250){
                jsonObject.put("action","realauthcheckbyutoken");
                jsonObject.put("id", idNumber);
                jsonObject.put("realname", realName);
                jsonObject.put("type", 1);
            }else if(requestID == 251){
                switch (step){
                    case 1:
                        jsonObject.put("action","tradepwdset");
                        jsonObject.put("tradepwd",password);
                        break;
                    case 2:
                        jsonObject.put("action","updatepwdset");
                        jsonObject.put("newpwd", password);
                        jsonObject.put("oldpwd", oldPassword);
                        break;
                    case 3: //发送验证码
                        jsonObject.put("action","sendsmsmessage");
                        jsonObject.put("phone", phone);
                        break;
                    case 4: //校验验证码
                        jsonObject.put("action","smsmessagecheck");
                        // The value stored in idNumber by step 4 is sent under the key "idcode".
                        jsonObject.put("idcode", idNumber);
                        jsonObject.put("code", smsCode);
                        break;
                    case 5:
                        jsonObject.put("action","updatepwd");
                        jsonObject.put("pid", pid);
                        jsonObject.put("newtrade", password);
                        break;
                    // Steps 6 and 8 send only the action and token, so the argument strings passed
                    // to the constructor are ignored.
                    case 6:
                        jsonObject.put("action","getphone");
                        break;
                    case 7:
                        jsonObject.put("action","checktradelogin");
                        jsonObject.put("tradepwd", password);
                        break;
                    case 8:
                        jsonObject.put("action","isexsitpwd");
                        break;
                }

            }
        } catch (Exception e) {
            // Any exception leaves a partial body, which is still returned as JSON.
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public int headerSize() {
        return 0;
    }
}
