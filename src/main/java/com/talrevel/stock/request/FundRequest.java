/*
 * Builds the GET query string for fund calls. A constructor copies its positional strings into
 * fields chosen by actionType. getRequestData then uses requestID to pick a command group and
 * actionType to pick the command text. That text, with its '&'-joined arguments, goes through
 * ResponseDecoder.encode into the data parameter, followed by the user token and device details
 * from AppEnvironment. Construction and sending must use the same actionType, because fields the
 * constructor did not fill stay null and print as "null" when concatenated.
 */
package com.talrevel.stock.request;

import com.talrevel.stock.crypto.ResponseDecoder;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.CommonUtils;

public class FundRequest extends BaseRequest2 {

    /**
     * Chooses both which fields a constructor fills and which command getRequestData emits; the
     * constructor that takes only requestID leaves it at 0.
     */
    private int actionType;
    private String targetId;
    //购买
    private String accountNo;
    private String amount;
    //列表
    private String pageSize = "20";
    private String pageNo;

    private String status;

    //实名认证
    private String userName;
    private String idCardNo;
    private String cardNo;
    private String bankCode;
    private String mobile;

    //验证码
    private String verifyCode;

    //确定绑定
    private String bindOrderId;

    //设置密码
    private String newPassword;
    private String confirmPassword;
    //修改密码
    private String oldPassword;
    //设置交易密码验证码
    private String tradeVerifyCode;
    //协议
    private String productType;


    /**
     * Suits actions whose command takes no arguments, such as 1, 7 or 19; an action that needs
     * arguments, built here, would put "null" into the command text.
     */
    public FundRequest(int requestID, int actionType) {
        this.requestID = requestID;
        this.actionType = actionType;
    }

    /**
     * actionType stays 0, which no switch case handles, so getRequestData sends an empty data
     * value.
     */
    public FundRequest(int requestID) {
        this.requestID = requestID;
    }

    @Override
    public String getRequestMethod() {

        return "GET";
    }


    @Override
    public int headerSize() {
        return 0;
    }


    @Override
    public Object getData() throws Exception {
        return CommonUtils.parseResponse(tempData);
    }

    /**
     * The one string goes into a field chosen by actionType: targetId for 2, 15, 20, 27, 39, 40
     * and 43; accountNo for 6, 11 and 13; pageNo for 9, 24, 33 and 34; amount for 21. Any other
     * action drops it. The parameter name does not restrict its content; e.g. (197, 9, "1") sets
     * pageNo to "1".
     */
    public FundRequest(int requestID, int actionType, String idcard) {
        this.requestID = requestID;
        this.actionType = actionType;
        if (actionType == 2) {
            targetId = idcard;
        } else if (actionType == 39) {
            targetId = idcard;
        } else if (actionType == 43) {
            targetId = idcard;
        } else if (actionType == 40) {
            targetId = idcard;
        } else if (actionType == 6) {
            accountNo = idcard;
        } else if (actionType == 9) {
            pageNo = idcard;
        } else if (actionType == 33) {
            pageNo = idcard;
        } else if (actionType == 34) {
            pageNo = idcard;
        } else if (actionType == 11) {
            accountNo = idcard;
        } else if (actionType == 13) {
            accountNo = idcard;
        } else if (actionType == 15) {
            targetId = idcard;
        } else if (actionType == 20) {
            targetId = idcard;
        }
        else if (actionType == 21) {
            amount = idcard;
        } else if (actionType == 24) {
            pageNo = idcard;
        } else if (actionType == 27) {
            targetId = idcard;
        }

    }

    /**
     * Maps two strings by actionType, and not always first-to-first: for 31 the first string
     * becomes tradeVerifyCode and the second becomes userName, which getRequestData emits as
     * vocecheck&userName&tradeVerifyCode. Actions 23, 38 and 44 all fill pageNo and status, yet 38
     * and 44 emit status before the paging fields while 23 emits it last.
     */
    public FundRequest(int requestID, int actionType, String idcard, String pcard) {
        this.requestID = requestID;
        this.actionType = actionType;
        if (actionType == 3) {
            userName = idcard;
            idCardNo = pcard;
        } else if (actionType == 5) {
            bindOrderId = idcard;
            verifyCode = pcard;
        } else if (actionType == 8) {
            newPassword = idcard;
            confirmPassword = pcard;
        } else if (actionType == 22) {
            accountNo = idcard;
            amount = pcard;
        } else if (actionType == 23) {
            pageNo = idcard;
            status = pcard;
        } else if (actionType == 38) {
            pageNo = idcard;
            status = pcard;
        } else if (actionType == 44) {
            pageNo = idcard;
            status = pcard;
        } else if (actionType == 28) {
            pageNo = idcard;
            targetId = pcard;
        } else if (actionType == 31) {
            userName = pcard;
            tradeVerifyCode = idcard;
        } else if (actionType == 30) {
            tradeVerifyCode = idcard;
            newPassword = pcard;
        } else if (actionType == 37) {
            cardNo = idcard;
            bankCode = pcard;
        } else if (actionType == 41) {
            targetId = idcard;
            productType = pcard;
        }

    }

    /**
     * Three-string form for 17 (target, account, amount), 26 (new, confirm, old password) and 4
     * (card, bank code, mobile). Action 4 emits mobile before bankCode, so the wire order differs
     * from the argument order.
     */
    public FundRequest(int requestID, int actionType, String idcard, String pcard, String vlvl) {
        this.requestID = requestID;
        this.actionType = actionType;
        if (actionType == 17) {
            targetId = idcard;
            accountNo = pcard;
            amount = vlvl;
        } else if (actionType == 26) {
            newPassword = idcard;
            confirmPassword = pcard;
            oldPassword = vlvl;
        } else if (actionType == 4) {
            cardNo = idcard;
            bankCode = pcard;
            mobile = vlvl;
        }

    }

    /**
     * Only action 12 is recognised; its four strings map to account, target, verify code and
     * amount, the same order withholdconfirm emits them.
     */
    public FundRequest(int requestID, int actionType, String pcard, String vlvl, String vdx, String add) {
        this.requestID = requestID;
        this.actionType = actionType;

        if (actionType == 12) {
            accountNo = pcard;
            targetId = vlvl;
            verifyCode = vdx;
            amount = add;
        }

    }

    /**
     * Only action 18 is recognised. purchaseconfirm emits productType (the last argument) before
     * targetId (the fifth) and ends with amount, so callers must follow the constructor order, not
     * the command order.
     */
    public FundRequest(int requestID, int actionType, String pcard, String vlvl, String vdx, String add, String pcard2, String base) {
        this.requestID = requestID;
        this.actionType = actionType;
        if (actionType == 18) {
            accountNo = pcard;
            tradeVerifyCode = vlvl;
            verifyCode = vdx;
            amount = add;
            targetId = pcard2;
            productType = base;
        }

    }


    @Override
    public String getRequestData() {
        StringBuffer foexdata = new StringBuffer();
        String userToken = "";
        // Without a login, userToken stays empty but its key is still sent.
        if (UserSessionManager.isLogin()) {
            userToken = UserSessionManager.getUserTokenOrDevice();
        }
        // Stays empty when requestID is not 195, 196 or 197, or when the action has no case in
        // that group, giving "data=" followed directly by '&'.
        String data = "";
        foexdata.append("data").append("=");
        // An action code only counts inside the group its requestID selects; e.g. action 17 with
        // requestID 196 matches nothing and sends empty data.
        if (requestID == 195) {
            switch (actionType) {
                case 1:
                    data = ResponseDecoder.encode("getalllist");
                    break;
                case 43:
                    data = ResponseDecoder.encode("getsinglestruct&" + targetId);
                    break;
                case 2:
                    data = ResponseDecoder.encode("getsingle&" + targetId);
                    break;
                case 42:
                    data = ResponseDecoder.encode("getstruct");
                    break;
                case 45:
                    data = ResponseDecoder.encode("getregularnew");
                    break;
                case 25:
                    data = ResponseDecoder.encode("getregular");
                    break;
                case 39:
                    data = ResponseDecoder.encode("getsinglenew&" + targetId);
                    break;
            }
        } else if (requestID == 196) {
            switch (actionType) {
                case 3:
                    data = ResponseDecoder.encode("idcheck&" + userName + "&" + idCardNo);
                    break;
                case 4:
                    data = ResponseDecoder.encode("bindcard&" + cardNo + "&" + mobile + "&" + bankCode);
                    break;
                case 5:
                    data = ResponseDecoder.encode("bindcardconfirm&" + bindOrderId + "&" + verifyCode);
                    break;
                case 6:
                    data = ResponseDecoder.encode("withhold&" + accountNo);
                    break;
                case 7:
                    data = ResponseDecoder.encode("getpaystatus");
                    break;
                case 8:
                    data = ResponseDecoder.encode("settradepwd&" + newPassword + "&" + confirmPassword);
                    break;
                case 10:
                    data = ResponseDecoder.encode("withholdinfo");
                    break;
                case 11:
                    data = ResponseDecoder.encode("withholdpay&" + accountNo);
                    break;
                case 12:
                    data = ResponseDecoder.encode("withholdconfirm&" + accountNo + "&" + targetId + "&" + verifyCode + "&" + amount);
                    break;
                case 13:
                    data = ResponseDecoder.encode("withdraw&" + accountNo);
                    break;
                case 14:
                    data = ResponseDecoder.encode("withdrawinfo");
                    break;
                case 15:
                    data = ResponseDecoder.encode("choosepay&" + targetId);
                    break;
                case 16:
                    data = ResponseDecoder.encode("turninto");
                    break;
                case 20:
                    data = ResponseDecoder.encode("buyinfonew&" + targetId);
                    break;
                case 21:
                    data = ResponseDecoder.encode("turnoutinfo&" + amount);
                    break;
                case 22:
                    data = ResponseDecoder.encode("turnout&" + accountNo + "&" + amount);
                    break;
                case 26:
                    data = ResponseDecoder.encode("updatepwd&" + newPassword + "&" + confirmPassword + "&" + oldPassword);
                    break;
                case 29:
                    data = ResponseDecoder.encode("pwdsetgetcode");
                    break;
                case 30:
                    data = ResponseDecoder.encode("tradepwdsetbycode&" + tradeVerifyCode + "&" + newPassword);
                    break;
                case 31:
                    data = ResponseDecoder.encode("vocecheck&" + userName + "&" + tradeVerifyCode);
                    break;
                case 36:
                    data = ResponseDecoder.encode("getallbank");
                    break;
                case 37:
                    data = ResponseDecoder.encode("bankcardcheck&" + cardNo + "&" + bankCode);
                    break;
                case 40:
                    data = ResponseDecoder.encode("getallserviceagreement&" + targetId);
                    break;
                case 41:
                    data = ResponseDecoder.encode("getallcreditagreement&" + targetId + "&" + productType);
                    break;
            }
        } else if (requestID == 197) {
            switch (actionType) {
                case 17:

                    data = ResponseDecoder.encode("purchase&" + targetId + "&" + accountNo + "&" + amount);

                    break;
                case 18:
                    data = ResponseDecoder.encode("purchaseconfirm&" + accountNo + "&" + tradeVerifyCode + "&" + verifyCode + "&" + productType + "&" + targetId + "&" + amount);

                    break;
                case 19:
                    data = ResponseDecoder.encode("getmyfund");
                    break;
                case 32:
                    data = ResponseDecoder.encode("getdrawinfo");
                    break;
                case 33:
                    data = ResponseDecoder.encode("getdrawlist&" + pageSize + "&" + pageNo);
                    break;
                case 34:
                    data = ResponseDecoder.encode("gethistory&" + pageSize + "&" + pageNo);
                    break;
                case 35:
                    data = ResponseDecoder.encode("getfundall");
                    break;
                case 9:
                    data = ResponseDecoder.encode("getyelist&" + pageSize + "&" + pageNo);
                    break;
                case 23:
                    data = ResponseDecoder.encode("gettradelist&" + pageSize + "&" + pageNo + "&" + status);
                    break;
                case 24:
                    data = ResponseDecoder.encode("getprofitlist&" + pageSize + "&" + pageNo);
                    break;
                case 27:
                    data = ResponseDecoder.encode("getcurrent&" + targetId);
                    break;
                case 28:
                    data = ResponseDecoder.encode("getpayuserlist&" + targetId + "&" + pageSize + "&" + pageNo);
                    break;
                case 38:
                    data = ResponseDecoder.encode("getmyregular&" + status + "&" + pageSize + "&" + pageNo);
                    break;
                case 44:
                    data = ResponseDecoder.encode("getmystruct&" + status + "&" + pageSize + "&" + pageNo);
                    break;
            }
        }

        foexdata.append(data);
        foexdata.append("&");

        foexdata.append("userToken").append("=").append(userToken).append("&");
        foexdata.append("source").append("=").append("1").append("&");
        // The device values pass through the inherited getString before being appended, while data
        // and userToken are appended directly.
        foexdata.append("macid").append("=").append(getString(AppEnvironment.imei)).append("&");
        foexdata.append("version").append("=").append(getString(AppEnvironment.versionName)).append("&");
        foexdata.append("phonetype").append("=").append(getString(AppEnvironment.deviceModel)).append("&");
        foexdata.append("appmarket").append("=").append(getString(AppEnvironment.channel));
        return foexdata.toString();
    }

}
