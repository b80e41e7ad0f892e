/*
 * Builds the POST bodies for the account-opening flow, picking the action from requestID and,
 * within 257 and 265, from type. Constructors only store fields, and getRequestData reads the
 * session token from UserSessionManager on each call. Which fields matter depends on the ID: code
 * for 256 and 257, securityId for type 3 and the SMS check, and param, param1 and param2 for SMS
 * verification. Responses go to CommonUtils.parseResponseData.
 */
package com.talrevel.stock.request;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.crypto.ResponseDecoder;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.CommonUtils;

/**
 * 开户请求
 */
public class OpenAccountRequest extends BaseRequest2
{
    private int type;
    private String securityId;
    private String code;
    private String param1, param2;
    private String param;
    /**
     * Sent as more=1 or more=0 only by the requestID 257, type 1 body. It stays false unless the
     * five-argument value constructor sets it.
     */
    private boolean isShowHkBrokers = false;

    public OpenAccountRequest(int requestID)
    {
        this.requestID = requestID;
    }

    public OpenAccountRequest(int requestID, int type)
    {
        this.requestID = requestID;
        this.type = type;
    }

    public OpenAccountRequest(int requestID, int type, String securityId)
    {
        this.requestID = requestID;
        this.type = type;
        this.securityId = securityId;
    }

    public OpenAccountRequest(int requestID, int type, String securityId, String value)
    {
        this(requestID, type, securityId, value, false);
    }

    /**
     * The meaning of value depends on requestID. For 256 and 257 it becomes code, which those
     * branches send as code=. For any other ID it lands in param1, which the 265, type 1 branch
     * encodes.
     */
    public OpenAccountRequest(int requestID, int type, String securityId, String value, boolean isShowHkBrokers)
    {
        this.requestID = requestID;
        this.type = type;
        this.securityId = securityId;
        this.isShowHkBrokers = isShowHkBrokers;
        switch (requestID)
        {
            case 256:
            case 257:
                this.code = value;
                break;
            default:
                this.param1 = value;
                break;
        }
    }

    /**
     * Serves SMS verification (requestID 265, type 2), which joins param2, param and param1 in
     * that order. code and securityId stay null.
     */
    public OpenAccountRequest(int requestID, int type, String param, String param1, String param2)
    {
        this.requestID = requestID;
        this.type = type;
        this.param = param;
        this.param1 = param1;
        this.param2 = param2;
    }

    @Override
    public Object getData() throws Exception
    {
        return CommonUtils.parseResponseData(tempData);
    }


    @Override
    public int headerSize()
    {
        return 0;
    }

    @Override
    public String getRequestData()
    {

        StringBuffer srb = new StringBuffer();
        // Fetched once per call and shared by every branch below. It is fetched even for IDs that
        // append nothing.
        String usertoken = UserSessionManager.getUserTokenOrDevice();
        switch (requestID)
        {
            // Example: code A gives action=GetOpenAccountNewListNew&code=A&userToken=<token>.
            case 256:
                srb.append("action");
                srb.append("=");
                srb.append("GetOpenAccountNewListNew");
                srb.append("&");
                srb.append("code");
                srb.append("=");
                srb.append(code);
                srb.append("&");
                srb.append("userToken");
                srb.append("=");
                srb.append(usertoken);
                break;
            case 257:
                // Only types 1, 2 and 3 append anything. Any other type leaves the body empty for
                // this ID.
                if (type == 1)
                {
                    srb.append("userToken");
                    srb.append("=");
                    srb.append(usertoken);
                    srb.append("&");
                    srb.append("action");
                    srb.append("=");
                    srb.append("ChooseOpenAccountNew");
                    srb.append("&");
                    srb.append("code");
                    srb.append("=");
                    srb.append(code);
                    srb.append("&");
                    srb.append("more");
                    srb.append("=");
                    srb.append(isShowHkBrokers ? 1 : 0);
                    srb.append("&");
                    srb.append("foreignOpenStatus");
                    srb.append("=");
                    // foreignOpenStatus is "1" when MyApplication's userOpenAccountStatusValue is
                    // empty according to CommonUtils.isEmpty, otherwise "0". Types 2 and 3 compute
                    // it the same way.
                    srb.append((CommonUtils.isEmpty(MyApplication.getInstance().userOpenAccountStatusValue)) ? "1" : "0");
                }
                else if (type == 2)
                {
                    srb.append("userToken");
                    srb.append("=");
                    srb.append(usertoken);
                    srb.append("&");
                    srb.append("action");
                    srb.append("=");
                    srb.append("UserOpenAccountRecord");
                    srb.append("&");
                    srb.append("foreignOpenStatus");
                    srb.append("=");
                    srb.append((CommonUtils.isEmpty(MyApplication.getInstance().userOpenAccountStatusValue)) ? "1" : "0");
                }
                else if (type == 3)// 添加新的开户记录
                {
                    srb.append("userToken");
                    srb.append("=");
                    srb.append(usertoken);
                    srb.append("&");
                    srb.append("action");
                    srb.append("=");
                    srb.append("AddUserOpenAccountRecord");
                    srb.append("&");
                    srb.append("SecurityID");
                    srb.append("=");
                    srb.append(securityId);
                    srb.append("&");
                    srb.append("foreignOpenStatus");
                    srb.append("=");
                    srb.append((CommonUtils.isEmpty(MyApplication.getInstance().userOpenAccountStatusValue)) ? "1" : "0");
                }
                break;
            case 269:
                srb.append("userToken");
                srb.append("=");
                srb.append(usertoken);
                srb.append("&");
                srb.append("action");
                srb.append("=");
                srb.append("getsecuritydetail");
                break;
            // The parts are joined with "&" before ResponseDecoder.encode, so they travel as one
            // data value rather than as separate keys. For example, type 1 with param1 P and
            // securityId S encodes the text smsmessagecheck&1&P&S.
            case 265:
                // 短信参数编码后作为 data 提交
                String data = "";
                if (type == 1) // 短信验证
                {
                    data = ResponseDecoder.encode("smsmessagecheck&1" + "&" + param1 + "&" + securityId);
                }
                else if (type == 2)// 短信校验
                {
                    data = ResponseDecoder.encode("smsmessageverify" + "&" + param2 + "&" + param + "&" + param1);
                }
                // When type is neither 1 nor 2, data stays empty and the body ends with "data=".
                srb.append("userToken");
                srb.append("=");
                srb.append(usertoken);
                srb.append("&");
                srb.append("data");
                srb.append("=");
                srb.append(data);
                break;
        }
        // A requestID with no case here returns an empty string.
        return srb.toString();
    }

    @Override
    public String getRequestMethod()
    {
        return "POST";
    }
}
