/*
 * Builds request bodies for many account and push calls, with the format chosen by the inherited
 * requestID. The constructors are overloaded by argument types, and several of them store the same
 * argument in a different field depending on requestID. getRequestData later reads those fields,
 * together with the session token and AppEnvironment values, in the branch for that ID.
 * getRequestMethod has to agree with this: the IDs that get JSON bodies (24, 29, 62, 369), plus 23
 * and 463, are sent as POST. A caller must pair a constructor with an ID whose branch reads the
 * fields it sets, because any field left unset is appended as it stands.
 */
package com.talrevel.stock.request;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.push.SubmitTokenManager;
import com.talrevel.stock.tool.CommonUtils;

import org.json.JSONObject;

public class UserRequest extends BaseRequest2 {

    private String mid;
    private String mobile;
    private String oldPassword;
    private String password;
    private String strategyId;
    private String strategyUserStockPush;
    private String userName;
    private String userId;
    private String channel;
    private String slogan;
    private String vCode;
    private int type;
    private int pushId;
    private String scene;
    private final String mobileKey = "mobile";
    private final String userKey = "user";
    private final String pwdKey = "pwd";
    private String expiresIn;
    private String accessKey;
    private String accessSecret;

    public UserRequest(int requestID) {
        super();
        this.requestID = requestID;
    }

    /**
     * How the single string is stored depends on requestID. For 64 it becomes slogan, for 139 it
     * becomes userName, for 297 it becomes channel (sent later as bannerid), and for any other ID
     * it becomes userId.
     */
    public UserRequest(int requestID, String userId) {
        super();
        this.requestID = requestID;
        if (requestID == 64) {
            this.slogan = userId;
        } else if (requestID == 139) {
            this.userName = userId;
        } else if (requestID == 297) {//banner id
            this.channel = userId;
        } else {
            this.userId = userId;
        }
    }

    /**
     * For request 27 the first argument is stored as the verification code. The request-27 body
     * sends m, pw and vcode, so userName is never read there.
     */
    public UserRequest(int requestID, String userName, String password, String mobile) {
        super();
        this.requestID = requestID;
        if (requestID == 27) {
            this.vCode = userName;
        } else {
            this.userName = userName;
        }
        this.password = password;
        this.mobile = mobile;
    }

    public UserRequest(int requestID, String userName, String password, String mobile, String vCode) {
        super();
        this.requestID = requestID;
        this.userName = userName;
        this.password = password;
        this.mobile = mobile;
        this.vCode = vCode;
    }

    /**
     * Request 28 treats the pair as old and new password, and request 130 treats it as mobile and
     * channel. Every other ID stores it as mobile and verification code, which is what branches
     * such as 22, 25 and 128 read.
     */
    public UserRequest(int requestID, String mobile, String vCode) {
        super();
        this.requestID = requestID;
        if (requestID == 28) {
            this.oldPassword = mobile;
            this.password = vCode;
        } else if (requestID == 130) {
            this.mobile = mobile;
            this.channel = vCode;
        } else {
            this.mobile = mobile;
            this.vCode = vCode;
        }
    }

    public UserRequest(int requestID, String mobile, String vCode, int type) {
        super();
        this.requestID = requestID;
        this.mobile = mobile;
        this.vCode = vCode;
        this.type = type;
    }

    public UserRequest(int requestID, int type) {
        super();
        this.requestID = requestID;
        this.type = type;
    }

    public UserRequest(int requestID, int type, String userId) {
        super();
        this.requestID = requestID;
        this.type = type;
        this.userId = userId;
    }

    /**
     * The string is kept in channel, which the request-112 body sends next to type.
     */
    public UserRequest(int requestID, String param, int type) {
        super();
        this.requestID = requestID;
        this.channel = param;
        this.type = type;
    }

    /**
     * These fields are read only by the request-94 branch, which sends all of them together with
     * the session token.
     */
    public UserRequest(int requestID, String uid, String access_Secret, String expires_in, String access_key, int type) {
        super();
        this.requestID = requestID;
        this.userId = uid;
        this.accessSecret = access_Secret;
        this.expiresIn = expires_in;
        this.accessKey = access_key;
        this.type = type;
    }

    /**
     * thirdparty is stored in the inherited state field and sent as thirdparty by request 169.
     * Strategy values that CommonUtils.isEmpty flags are replaced with "" before formatting, but
     * mid and scene are kept exactly as passed.
     */
    public UserRequest(int requestID, int type, int pushId, int thirdparty, String strategyId, String strategyUserStockPush, String mid, String scene) {
        super();
        this.requestID = requestID;
        this.type = type;
        this.pushId = pushId;
        this.state = thirdparty;
        this.strategyId = strategyId;
        this.strategyUserStockPush = strategyUserStockPush;
        this.scene = scene;
        this.mid = mid;
        if (CommonUtils.isEmpty(strategyId)) {
            this.strategyId = "";
        }
        if (CommonUtils.isEmpty(strategyUserStockPush)) {
            this.strategyUserStockPush = "";
        }

    }

    @Override
    public int headerSize() {
        return 0;

    }


    @Override
    public Object getData() throws Exception {
        return CommonUtils.parseResponse(tempData);
    }

    @Override
    public String getRequestData() {
        // usertoken is read from the session once, but branches 23, 50, 169 and 463 call
        // getUserTokenOrDevice again themselves. An ID with no branch returns an empty string.
        // Values are appended without encoding, and StringBuffer.append writes a null field as the
        // text null.
        StringBuffer data = new StringBuffer();
        String usertoken = UserSessionManager.getUserTokenOrDevice();
        if (requestID == 22) {
            data.append(mobileKey).append("=").append(mobile).append("&").append("vcode").append("=").append(vCode).append("&").append("usertoken").append("=").append(getString(usertoken));
        } else if (requestID == 26) {
            data.append(mobileKey).append("=").append(mobile).append("&").append("f").append("=").append("1").append("&").append("vcode").append("=").append(vCode);
        } else if (requestID == 24) {
            // deviceid is the result of CommonUtils.encodeDeviceId on imei, and the raw imei is
            // sent alongside it. If any put throws, nothing has been appended yet, so the body
            // stays empty.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userName", userName);
                jsonObject.put("password", password);
                jsonObject.put("loginType", "1");
                jsonObject.put("deviceid", CommonUtils.encodeDeviceId(AppEnvironment.imei));
                jsonObject.put("company", "ngw");
                jsonObject.put("imei", AppEnvironment.imei);
                jsonObject.put("mac", "");
                jsonObject.put("androidid", AppEnvironment.deviceId);
                data.append(jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestID == 23) {
            // Unlike the other fields, vCode is appended directly rather than through getString.
            data.append("userName").append("=").append(getString(userName)).append("&").append("password").append("=").append(getString(password)).append("&").append("mobile").append("=").append(getString(mobile)).append("&").append("code").append("=").append(vCode).append("&").append("deviceUserToken").append("=").append(UserSessionManager.getUserTokenOrDevice());
        } else if (requestID == 25) {
            data.append(mobileKey).append("=").append(mobile).append("&").append("code").append("=").append(vCode);
        } else if (requestID == 128) {
            data.append(mobileKey).append("=").append(mobile).append("&").append("code").append("=").append(vCode).append("&").append("usertoken").append("=").append(getString(usertoken));
        } else if (requestID == 130) {
            // The mobile number goes under the key m here, not under mobileKey.
            data.append("m")
                    .append("=").append(mobile)
                    .append("&").append("usertoken")
                    .append("=").append(getString(usertoken))
                    .append("&").append("channel")
                    .append("=").append(channel);
        } else if (requestID == 21) {
            data.append(mobileKey).append("=").append(mobile).append("&").append("username").append("=").append(userName);
        } else if (requestID == 27) {
            data.append("m").append("=").append(getString(mobile)).append("&").append("pw").append("=").append(getString(password)).append("&").append("vcode").append("=").append(getString(vCode));
        } else if (requestID == 28) {
            // When no user is logged in, the temporary token kept on the MyApplication instance
            // replaces the session or device token for this request.
            String token = usertoken;
            if (!UserSessionManager.isLogin()) {
                token = MyApplication.instance.forceCloseTempUserToken;
            }
            data.append("oldpwd").append("=").append(getString(oldPassword))
                    .append("&").append("newpwd").append("=").append(getString(password))
                    .append("&").append("usertoken").append("=").append(getString(token));
        } else if (requestID == 369 || requestID == 29 || requestID == 62) {
            // The Huawei and xg push tokens go through resolveToken, so an empty value in
            // AppEnvironment is filled from SubmitTokenManager. jpushToken and the device
            // identifiers are sent unchanged. If a put throws, the body is left empty.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("usertoken", usertoken);
                jsonObject.put("packtype", AppEnvironment.appType);
                jsonObject.put("version", AppEnvironment.versionName);
                jsonObject.put("mobilename", AppEnvironment.deviceModel);
                jsonObject.put("systemversion", AppEnvironment.osVersion);
                jsonObject.put("huaweiToken", resolveToken(0, AppEnvironment.huaweiToken));
                jsonObject.put("xgToken", resolveToken(2, AppEnvironment.xgToken));
                jsonObject.put("jpushToken", AppEnvironment.jpushToken);
                jsonObject.put("imei", AppEnvironment.imei);
                jsonObject.put("mac", "");
                jsonObject.put("androidid", AppEnvironment.deviceId);
                jsonObject.put("aaid", AppEnvironment.aaid);
                jsonObject.put("udid", AppEnvironment.udid);
                jsonObject.put("oaid", AppEnvironment.oaid);
                jsonObject.put("vaid", AppEnvironment.vaid);
                data.append(jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestID == 107
                || requestID == 51
                || requestID == 88) {
            // These three IDs send only the user id and no token.
            data
                    .append("userid").append("=").append(userId);
        } else if (requestID == 50) {
            data.append("userid").append("=").append(userId).append("&").append("usertoken").append("=").append(UserSessionManager.getUserTokenOrDevice());
        } else if (requestID == 63) {
            data.append("userToken").append("=").append(getString(usertoken)).append("&").append("gender").append("=").append(type);
        } else if (requestID == 64) {
            data.append("userToken").append("=").append(getString(usertoken)).append("&").append("slogan").append("=").append(getString(slogan));
        } else if (requestID == 66) {
            data.append("userToken").append("=").append(getString(usertoken)).append("&").append("mobiletoken").append("=").append(getString(AppEnvironment.jpushToken));
        } else if (requestID == 65) {
            data.append("userToken").append("=").append(getString(usertoken)).append("&").append("mobiletoken").append("=").append(getString(AppEnvironment.jpushToken)).append("&").append("warnstate").append("=").append(type);
        } else if (requestID == 83) {
            data.append("userToken").append("=").append(getString(usertoken));
        } else if (requestID == 67) {

            // When the id belongs to the current user, the request is authenticated with the
            // token, with the same logged-out fallback as request 28. For any other user, the id
            // is sent as both userid and uid without a token.
            if (UserSessionManager.isCurrentUser(userId)) {
                String token = usertoken;
                if (!UserSessionManager.isLogin()) {
                    token = MyApplication.instance.forceCloseTempUserToken;
                }
                data.append("userToken").append("=").append(getString(token)).append("&").append("uid").append("=").append(userId);
            } else {
                data.append("userid").append("=").append(userId).append("&").append("uid").append("=").append(userId);
            }
        } else if (requestID == 86) {
            // userId is sent as id here, next to the numeric type.
            data.append("userToken").append("=").append(getString(usertoken))
                    .append("&").append("type").append("=").append(type).append("&").append("id").append("=").append(userId);
        } else if (requestID == 87) {
            data.append("usertoken").append("=").append(getString(usertoken))
                    .append("&").append("uname").append("=").append(getString(userId));
        } else if (requestID == 94) {
            data.append("usertoken").append("=").append(getString(usertoken))
                    .append("&").append("uid").append("=").append(userId)
                    .append("&").append("access_secret").append("=").append(accessSecret)
                    .append("&").append("expires_in").append("=").append(expiresIn)
                    .append("&").append("access_key").append("=").append(accessKey)
                    .append("&").append("type").append("=").append(type);
        } else if (requestID == 100) {
            data.append("usertoken").append("=").append(getString(usertoken))
                    .append("&").append("type").append("=").append(type);
        } else if (requestID == 101) {
            // The "&usertoken=" separator is written as a single literal, but it produces the same
            // key=value form as the other branches.
            data.append("p").append("=").append(getString(password))
                    .append("&usertoken=").append(getString(usertoken));
        } else if (requestID == 112) {
            data.append("usertoken").append("=").append(usertoken)
                    .append("&").append("channel").append("=").append(channel)
                    .append("&").append("type").append("=").append(type);
        } else if (requestID == 126) {
            data.append("usertoken").append("=").append(getString(usertoken));
        } else if (requestID == 127
                || requestID == 129
                || requestID == 123
                || requestID == 292
                || requestID == 363) {
            // These five IDs share one body that contains only the token; request 126 above builds
            // the same text.
            data.append("usertoken").append("=").append(getString(usertoken));
        } else if (requestID == 139) {
            data.append("usertoken").append("=").append(getString(usertoken))
                    .append("&").append("username").append("=").append(userName);
        } else if (requestID == 169) {
            // type, pushId and state come from the eight-argument constructor. If another
            // constructor was used, pushId and state keep their unset values.
            data.append("pushtype").append("=").append(type)
                    .append("&").append("pushid").append("=").append(pushId)
                    .append("&").append("thirdparty").append("=").append(state)
                    .append("&").append("strategyId").append("=").append(strategyId)
                    .append("&").append("strategyuserstockpush").append("=").append(strategyUserStockPush)
                    .append("&").append("scene").append("=").append(scene)
                    .append("&").append("mid").append("=").append(mid)
                    .append("&").append("userToken").append("=").append(UserSessionManager.getUserTokenOrDevice());
        } else if (requestID == 297) {// banner
            data.append("usertoken").append("=").append(getString(usertoken))
                    .append("&").append("bannerid").append("=").append(channel);
        } else if (requestID == 310
                || requestID == 312
                || requestID == 446) { // 开户的时候
            // hours is read from MyApplication when the body is built, not when the request is
            // constructed, so it reflects the value current at send time.
            data.append("usertoken").append("=").append(getString(usertoken))
                    .append("&").append("hours").append("=").append(MyApplication.getInstance().openAccountTimeDifference);
        } else if (requestID == 377) {
            data.append(mobileKey).append("=").append(mobile)
                    .append("&").append("smsType").append("=").append(type);
        } else if (requestID == 378) {
            data.append(mobileKey).append("=").append(mobile)
                    .append("&").append("code").append("=").append(vCode)
                    .append("&").append("smsType").append("=").append(type);
        } else if (requestID == 469) {
            // The body is identical to the one for request 378.
            data.append(mobileKey).append("=").append(mobile)
                    .append("&").append("code").append("=").append(vCode)
                    .append("&").append("smsType").append("=").append(type);
        } else if (requestID == 463) {
            data.append("usertoken").append("=").append(UserSessionManager.getUserTokenOrDevice());
        }

        return data.toString();
    }

    // 推送逃生通道
    private String resolveToken(int mobileType, String escapeToken) {
        // A non-empty stored token is returned unchanged. Otherwise SubmitTokenManager is asked
        // for the token of mobileType, which the caller passes as 0 for the Huawei field and 2 for
        // the xg field, along with the empty value itself.
        String token = escapeToken;
        if (CommonUtils.isEmpty(escapeToken)) {
            token = SubmitTokenManager.getInstance().getToken(mobileType, escapeToken);
        }
        return token;
    }

    @Override
    public String getRequestMethod() {
        // Any ID not listed here is sent as GET, including every form-style body apart from 23 and
        // 463. The list must change whenever an ID's body changes.
        if (requestID == 29
                || requestID == 369
                || requestID == 62
                || requestID == 23
                || requestID == 24
        ||requestID == 463) {
            return "POST";
        }
        return "GET";
    }
}
