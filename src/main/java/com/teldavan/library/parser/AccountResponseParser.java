/*
 * Turns JSON reply strings from account-related requests into UserData or OpenAccountData models
 * with org.json. Every method returns null for empty input. Most of them also return null when
 * parsing throws, but parseOpenAccount and parseUserAvatar return whatever they had filled so far.
 * Optional keys are guarded with isNull, which is true both for an absent key and for an explicit
 * JSON null. Keys read without that guard are required, because getString throws JSONException
 * when they are absent.
 */
package com.teldavan.library.parser;

import com.teldavan.library.data.model.OpenAccountData;
import com.teldavan.library.data.model.UserData;
import com.teldavan.library.utils.StringUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields, and each method builds a fresh model per call, so returned objects are never
 * shared between calls.
 */
public class AccountResponseParser {
    /**
     * 解析登录结果
     */
    public static UserData parseUserLogin(String resultStr) {
        //assert result string
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        // Created before parsing so each present key can fill it in; absent keys leave the model's
        // own defaults.
        UserData userData = new UserData();
        try {
            // Malformed JSON throws here, and the catch block makes the method return null.
            JSONObject json = new JSONObject(resultStr);

            if (!json.isNull("message")) {
                userData.setMessage(json.getString("message"));
            }
            if (!json.isNull("result")) {
                userData.setResult(json.getString("result"));
            }
            if(!json.isNull("isRegister")){
                userData.setFirstLoginState(json.getString("isRegister"));
            }
            // Both isRegister and first write the first-login state, and first is applied second,
            // so it wins; for example, {"isRegister":"1","first":"0"} leaves "0".
            if(!json.isNull("first")){
                userData.setFirstLoginState(json.getString("first"));
            }
            if(!json.isNull("userInfo")){
                // getJSONObject throws if userInfo is present but is not an object, and then the
                // whole result becomes null.
                JSONObject jo = json.getJSONObject("userInfo");
                if(!jo.isNull("userToken")){
                    userData.setUserToken(jo.getString("userToken"));
                }
                if(!jo.isNull("userId")){
                    userData.setUserId(jo.getString("userId"));
                }
                if(!jo.isNull("userName")){
                    userData.setUserName(jo.getString("userName"));
                }
                if(!jo.isNull("state")){
                    userData.setUserState(jo.getString("state"));
                }
                if(!jo.isNull("userType")){
                    userData.setUserType(jo.getString("userType"));
                }
                if(!jo.isNull("userLogoUrl")){
                    userData.setPhotoUrl(jo.getString("userLogoUrl"));
                }
            }
            if(!json.isNull("jumpInfo")){
                JSONObject jo = json.getJSONObject("jumpInfo");
                // jumpType goes into the user-name state and jumpView into the repeat name.
                if(!jo.isNull("jumpType")){
                    userData.setUserNameState(jo.getString("jumpType"));
                }
                if(!jo.isNull("jumpView")){
                    userData.setRepeatName(jo.getString("jumpView"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return userData;
    }

    /**
     * 解析用户认证结果
     */
    public static UserData parseUserLoginV2(String resultStr) {
        //assert result string
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        UserData userData = new UserData();
        try {
            JSONObject json = new JSONObject(resultStr);
            // message and result are required here; if either is absent, getString throws and the
            // method returns null.
            String message = json.getString("message");
            String result = json.getString("result");
            // The key is the lowercase usertoken, not the userToken read inside userInfo by
            // parseUserLogin; absent optional strings become "".
            String usertoken = !json.isNull("usertoken") ? json.getString("usertoken") : "";
            String avaliableAsset = !json.isNull("avaliableAsset") ? json.getString("avaliableAsset") : "";
            String username = !json.isNull("username") ? json.getString("username") : "";

            // Each of the four nested fields falls back to "", so after this block none of them is
            // null.
            if (!json.isNull("user")) {
                JSONObject user = json.getJSONObject("user");
                userData.setUserType(!user.isNull("Type") ? user.getString("Type") : "");
                userData.setUserName(!user.isNull("UserName") ? user.getString("UserName") : "");
                userData.setUserId(!user.isNull("ID") ? user.getString("ID") : "");
                userData.setUserNameState(!user.isNull("State") ? user.getString("State") : "");
            }

            if (!json.isNull("share")) {
                userData.setShare(json.getString("share"));
            }
            //首次登录
            if (!json.isNull("first")) {
                userData.setFirstLoginState(json.getString("first"));
            }

            // These top-level values are applied after the user block but use different setters,
            // so the order does not change the result; the username key becomes the repeat name.
            userData.setAvaliableAsset(avaliableAsset);
            userData.setMessage(message);
            userData.setResult(result);
            userData.setUserToken(usertoken);
            userData.setRepeatName(username);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return userData;
    }

    /**
     * 解析开户信息
     */
    public static OpenAccountData parseOpenAccount(String resultStr) {
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        // Every key is optional, so a reply with none of them still produces an empty model.
        OpenAccountData openAccountData = new OpenAccountData();
        try {
            JSONObject json = new JSONObject(resultStr);
            if (!json.isNull("accountID")) {
                openAccountData.setAccountID(json.getString("accountID"));
            }
            if (!json.isNull("isSetTradePW")) {
                openAccountData.setIsSetTradePW(json.getString("isSetTradePW"));
            }
            if (!json.isNull("realA")) {
                openAccountData.setRealA(json.getString("realA"));
            }
            if (!json.isNull("userID")) {
                openAccountData.setUserID(json.getString("userID"));
            }
            if (!json.isNull("virtualFundAccountID")) {
                openAccountData.setVirtualFundAccountID(json.getString("virtualFundAccountID"));
            }
            if (!json.isNull("virtualHKAccountID")) {
                openAccountData.setVirtualHKAccountID(json.getString("virtualHKAccountID"));
            }
            if (!json.isNull("waipanAccountID")) {
                openAccountData.setWaipanAccountID(json.getString("waipanAccountID"));
            }
            if (!json.isNull("waipanAccountStatus")) {
                openAccountData.setWaipanAccountStatus(json.getString("waipanAccountStatus"));
            }
            if (!json.isNull("waipanOpenUrl")) {
                openAccountData.setWaipanOpenUrl(json.getString("waipanOpenUrl"));
            }
            if (!json.isNull("waipanOpenStatus")) {
                openAccountData.setWaipanOpenStatus(json.getString("waipanOpenStatus"));
            }

            if (!json.isNull("virtualFundVip")) {
                openAccountData.setVirtualFundVip(json.getString("virtualFundVip"));
            }
            if (!json.isNull("waipanState")) {
                openAccountData.setWaipanState(json.getString("waipanState"));
            }
            if (!json.isNull("waipanTel")) {
                openAccountData.setWaipanTel(json.getString("waipanTel"));
            }
            if (!json.isNull("waipanTips")) {
                openAccountData.setWaipanTips(json.getString("waipanTips"));
            }
            if (!json.isNull("waipanBtn")) {
                openAccountData.setWaipanBtn(json.getString("waipanBtn"));
            }
            if (!json.isNull("isComplianceShow")) {
                openAccountData.setIsComplianceShow(json.getString("isComplianceShow"));
            }
            if (!json.isNull("packageName")) {
                openAccountData.setPackageName(json.getString("packageName"));
            }
            if (!json.isNull("hotUrl")) {
                openAccountData.setHotUrl(json.getString("hotUrl"));
            }
        } catch (Exception e) {
            // Failure does not give null here: a parse error returns the empty or partly filled
            // model, so callers cannot detect a malformed reply by checking for null.
            e.printStackTrace();
        }
        return openAccountData;
    }


    /**
     * 解析客服信息
     */
    public static UserData parseCustomerService(String resultStr) {
        //assert result string
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        UserData userData = new UserData();
        try {

            // Any parse error gives null, as in parseUserLogin.
            JSONObject json = new JSONObject(resultStr);
            if (!json.isNull("result")) {
                userData.setResult(json.getString("result"));
            }
            if (!json.isNull("mobile")) {
                userData.setMobile(json.getString("mobile"));
            }
            if (!json.isNull("serviceTime")) {
                // serviceTime is stored in the registration-time field and target in the user
                // type, reusing existing UserData fields.
                userData.setRegTime(json.getString("serviceTime"));
            }
            if (!json.isNull("target")) {
                userData.setUserType(json.getString("target"));
            }

            // The text001/tel001 and text002/tel002 pairs go into two separate text and phone
            // field pairs.
            if (!json.isNull("text001")) {
                userData.setNgwText(json.getString("text001"));
            }
            if (!json.isNull("tel001")) {
                userData.setNgwTel(json.getString("tel001"));
            }

            if (!json.isNull("text002")) {
                userData.setHtText(json.getString("text002"));
            }
            if (!json.isNull("tel002")) {
                userData.setHtTel(json.getString("tel002"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return userData;

    }


    /**
     * 解析用户头像信息
     */
    public static UserData parseUserAvatar(String resultStr) {
        //assert result string
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        UserData userData = new UserData();
        try {
            JSONObject json = new JSONObject(resultStr);
            if (!json.isNull("userInfo")) {
                // Only userId and userLogoUrl are taken from userInfo; every other key is ignored.
                JSONObject json1 = json.getJSONObject("userInfo");
                if (!json1.isNull("userId")) {
                    userData.setUserId(json1.getString("userId"));
                }
                if (!json1.isNull("userLogoUrl")) {
                    userData.setPhotoUrl(json1.getString("userLogoUrl"));
                }
            }
        } catch (Exception e) {
            // Failure still returns the model, empty or with only the fields set before the error,
            // not null.
            e.printStackTrace();
        }
        return userData;

    }


    /**
     * 解析用户资料
     */
    public static UserData parseUserProfile(String resultStr) {
        //assert result string
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        UserData userData = new UserData();
        try {
            JSONObject userProfileJson = new JSONObject(resultStr);
            // message, result and data are all required at the top level, and data must be an
            // array.
            String message = userProfileJson.getString("message");
            String result = userProfileJson.getString("result");
            JSONArray jsonArray = userProfileJson.getJSONArray("data");
            // Only the first element of data is read; an empty array leaves just message and
            // result set.
            if (jsonArray.length() > 0) {
                JSONObject json = jsonArray.getJSONObject(0);
                // These seven keys are required in the first data element, and if any one is
                // absent the whole method returns null.
                userData.setUserName(json.getString("UserName"));
                userData.setMobile(json.getString("Mobile"));
                userData.setSlogan(json.getString("Slogan"));
                userData.setGender(json.getString("GenderView"));
                userData.setRegTime(json.getString("AddTime"));
                userData.setPhotoUrl(json.getString("LogoPhotoUrl"));
                userData.setShare(json.getString("Share"));
                if (!json.isNull("Vip")) {
                    userData.setVipSign(json.getString("Vip"));
                }
                if (!json.isNull("VipInfo")) {
                    userData.setVipInfo(json.getString("VipInfo"));
                }
                // These top-level fields are read only inside the non-empty branch, so an empty
                // data array skips them even when they are present.
                if (!userProfileJson.isNull("niuren")) {
                    userData.setNiuren(userProfileJson.getString("niuren"));
                }

                //实名认证
                if (!userProfileJson.isNull("authBbsID")) {
                    userData.setAuthBbsID(userProfileJson.getString("authBbsID"));
                }
                if (!userProfileJson.isNull("authType")) {
                    userData.setAuthType(userProfileJson.getString("authType"));
                }
                if (!userProfileJson.isNull("authUrl")) {
                    userData.setAuthUrl(userProfileJson.getString("authUrl"));
                }
                if (!userProfileJson.isNull("authUrlTitle")) {
                    userData.setAuthUrlTitle(userProfileJson.getString("authUrlTitle"));
                }

                //手机号认证
                if (!userProfileJson.isNull("realNameSign")) {
                    userData.setRealNameSign(userProfileJson.getString("realNameSign"));
                }
                if (!userProfileJson.isNull("realName")) {
                    userData.setRealName(userProfileJson.getString("realName"));
                }
                if (!userProfileJson.isNull("realNameInfo")) {
                    userData.setRealNameInfo(userProfileJson.getString("realNameInfo"));
                }
                if (!userProfileJson.isNull("realNameID")) {
                    userData.setRealNameID(userProfileJson.getString("realNameID"));
                }
                if (!userProfileJson.isNull("mobileSign")) {
                    userData.setMobileSign(userProfileJson.getString("mobileSign"));
                }
            }
            // Set after the data block, so a reply with an empty data array still carries message
            // and result.
            userData.setMessage(message);
            userData.setResult(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return userData;
    }


    /**
     * 解析用户提醒状态
     */
    public static UserData parseUserWarning(String resultStr) {
        //assert result string
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        UserData userData = new UserData();
        try {
            JSONObject json = new JSONObject(resultStr);
            // All three keys are required; if any one is absent the method returns null rather
            // than a partial model.
            userData.setUserName(json.getString("username"));
            userData.setPhotoUrl(json.getString("headimage"));
            userData.setWarnstate(json.getString("warnstate"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return userData;

    }

}
