/*
 * Builds POST parameters for account-opening requests: requestID picks the action and type picks
 * the sub-step. ID 257 covers three actions chosen by type. ID 265 covers an SMS check (type 1)
 * and an SMS verify (type 2); for both, the arguments are joined with ampersands and passed
 * through TripleDesUtil.encryptMode before being sent as data. The constructors store the broker,
 * mobile and verification values that these branches read. The token comes from
 * UserManager.userInfo at the time getRequestData runs.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.MD5.TripleDesUtil;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.CommonUtils;

public class OpenPackage extends DataPackage {

    private int type;
    private String brokerID;
    private String mobileNum;
    private String verifyCodeId;
    private String verifyCode;


    public OpenPackage(int reqID) {
        this.requestID = reqID;
    }

    public OpenPackage(int reqID, int type) {
        this.requestID = reqID;
        this.type = type;
    }

    public OpenPackage(int reqID, int type, String brokerId) {
        this.requestID = reqID;
        this.type = type;
        brokerID = brokerId;
    }

    public OpenPackage(int reqID, int type, String brokerId, String mobileNumber) {
        this.requestID = reqID;
        this.type = type;
        brokerID = brokerId;
        mobileNum = mobileNumber;
    }

    public OpenPackage(int reqID, int type,String verifyCode, String mobileNumber, String verifyCodeId) {
        this.requestID = reqID;
        this.type = type;
        this.verifyCode = verifyCode;
        this.mobileNum = mobileNumber;
        this.verifyCodeId = verifyCodeId;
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
        StringBuffer param = new StringBuffer();
        // The token stays empty when no user is logged in, so the userToken key is still sent,
        // with no value.
        String userToken = "";
        if (UserManager.userInfo != null) {
            userToken = UserManager.userInfo.getUserToken();
        }
        if (requestID == 256) {
            param.append("action").append("=").append("GetOpenAccountNewList");
        } else if (requestID == 257) {
            // Under ID 257, a type other than 1, 2 or 3 adds nothing and gives an empty query.
            if (type == 1) {
                param.append("userToken").append("=").append(userToken).append("&")
                        .append("action").append("=").append("ChooseOpenAccount");
            } else if (type == 2) {
                param.append("userToken").append("=").append(userToken).append("&")
                        .append("action").append("=").append("UserOpenAccountRecord");
            } else if (type == 3) {
                // brokerID is sent under the key SecurityID.
                param.append("userToken").append("=").append(userToken).append("&")
                        .append("action").append("=").append("AddUserOpenAccountRecord")
                        .append("&")
                        .append("SecurityID").append("=").append(brokerID);
            }
        }  else if (requestID == 269) {
            param.append("userToken").append("=").append(userToken).append("&")
                    .append("action").append("=").append("getsecuritydetail");
        } else if (requestID == 265) {
            // For ID 265 with any other type, data stays empty and the query ends with data=.
            String data = "";
            if (type == 1) {
                // For example, mobileNum M and brokerID B give the plain text
                // smsmessagecheck&1&M&B before it is passed to encryptMode.
                data = TripleDesUtil.encryptMode("smsmessagecheck&1&" + mobileNum + "&" + brokerID);
            } else if (type == 2) {
                // The order here is verifyCodeId, then verifyCode, then mobileNum, all as stored
                // by the five-argument constructor.
                data = TripleDesUtil.encryptMode("smsmessageverify&" + verifyCodeId + "&" + verifyCode + "&" + mobileNum);
            }
            param.append("userToken").append("=").append(userToken).append("&")
                    .append("data").append("=").append(data);
        }
        return param.toString();
    }

    @Override
    public Object getData() throws Exception {
        return CommonUtils.toUTF8Str(tempData);
    }
}
