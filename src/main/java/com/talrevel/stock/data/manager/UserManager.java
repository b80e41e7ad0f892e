/*
 * Holds the app user's login state in static fields and answers login checks for the rest of the
 * app. It has two sources: the userInfo field set here, and the session kept by
 * UserSessionManager, which the later members only forward to. The isToLogin variants open
 * LoginActivity when userInfo is null and return true, so the caller can stop its own action.
 * userInfo is saved to and restored from shared preferences as its toString text, and the
 * remaining pairs store and read small integer flags under fixed preference keys.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talrevel.stock.LoginActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.User;

/**
 * Title: UserManager
 * <p/>
 * Description: 用戶管理
 */

public class UserManager {

    /**
     * Null here means "not logged in" for isExist and every method built on it.
     */
    public static User userInfo = null; // 用戶
    public static String userMobile;
    public static String userAbstract;// 用户中心收益情况
    public static boolean userQuiteBoo = false;
    public static String userText = "";
    public static String regUserName;
    public static String regUserPwd;
    public static String userId = "";

    /***
     * 判断用户是否存在（已登录）
     *
     * @return
     */
    public static boolean isExist() {
        return userInfo != null;
    }

    /**
     * True only when a user is loaded and its id equals the given non-null id.
     */
    public static boolean isOwn(String tempuserId) {
        return userInfo != null && tempuserId != null && userInfo.getUserId().equals(tempuserId);
    }

    /** The token of the user kept here by the older login pages, or else of the session's user. */
    public static String userToken() {
        // Uses userInfo when it is set, and otherwise the session token from UserSessionManager.
        return isExist() ? userInfo.getUserToken() : UserSessionManager.getUserToken();
    }

    public static String userID() {
        // Gives an empty string, not null, when no user is loaded.
        return isExist() ? userInfo.getUserId() : "";
    }

    /**
     * 判断用户昵称
     *
     * @return
     */
    public static String userName() {
        return isExist() ? userInfo.getUserName() : "";
    }

    /**
     * Gender 1 shows the woman image and 0 shows the man image; any other value hides the view
     * entirely.
     */
    public static void setGender(ImageView genderImg, int gender) {
        genderImg.setVisibility(View.VISIBLE);
        if (gender == 1) {
            genderImg.setImageResource(R.drawable.woman);
        } else if (gender == 0) {
            genderImg.setImageResource(R.drawable.man);
        } else {
            genderImg.setVisibility(View.GONE);
        }

    }

    /**
     * 判断是否要登陆
     *
     * @param tempActivity
     * @return
     */
    public static boolean isToLogin(SystemBasicActivity tempActivity) {
        // Returns true only when the login page was opened. An exception while opening it is
        // printed and gives false.
        try {
            if (!isExist()) {
                tempActivity.moveNextActivity(LoginActivity.class, null);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /***
     * 判断是否要登录
     *
     * @param tempActivity
     * @param type
     * @return
     */
    public static boolean isToLogin(SystemBasicActivity tempActivity, int type) {
        try {
            if (!isExist()) {
                ActivityRequestContext tempRequest = new ActivityRequestContext();
                // Passes the caller's type in a request with id -1 so LoginActivity receives it.
                tempRequest.setRequestID(-1);
                tempRequest.setType(type);
                tempActivity.moveNextActivity(LoginActivity.class, tempRequest);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static boolean isToLogin(Context context) {
        try {
            if (!isExist()) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // This Context variant passes a "boo" extra set to true, which the
                // SystemBasicActivity variants do not send.
                bundle.putBoolean("boo", true);
                intent.putExtras(bundle);
                intent.setClass(context, LoginActivity.class);
                context.startActivity(intent);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    // The members below read the session kept by UserSessionManager.

    public static String getUserTokenOrDevice() {
        return UserSessionManager.getUserTokenOrDevice();
    }

    public static boolean isLoggedIn() {
        return UserSessionManager.isLogin();
    }

    /**
     * 已登录但未绑定手机号
     */
    public static boolean isPhoneNotBound() {
        return UserSessionManager.needBindPhone();
    }

    public static String userMobile() {
        return UserSessionManager.getUserPhone();
    }

    /**
     * 登录（携带手机号、验证码等参数），返回是否打开了登录页
     */
    public static boolean loginWithDetails(SystemBasicActivity activity, int type, String mobile, String verifyCode,
                                           String relationName, int friendType, int replyType, String stockCode) {
        return UserSessionManager.toLoginWithFriend(activity, type, mobile, verifyCode, relationName, friendType,
                replyType, stockCode);
    }

    /**
     * Saves an empty string when no user is loaded, which readUserData reads back as logged out.
     */
    public static void saveUserData(Context context) {
        String info = "";
        if (userInfo != null) {
            info = userInfo.toString();
        }
        SharedPreferencesManager.putStringPreference(context, "save_userInfo", info);
    }

    public static void readUserData(Context context) {
        String info = SharedPreferencesManager.getStringPreference(context, "save_userInfo");
        try {
            if (info != null && !"".equals(info)) {
                // The stored text is split on commas and handed to User.setUserInfo. If that
                // throws, the exception is swallowed and userInfo keeps its previous value.
                String[] datas = info.split(",");
                User userInfoData = new User();
                userInfoData.setUserInfo(datas);
                userInfo = userInfoData;
            } else {
                userInfo = null;
            }
        } catch (Exception e) {

        }
    }

    public static boolean isSucceed(String result) {
        // True only for exactly "1"; null, "" and any other text give false.
        return !(result == null || "".equals(result)) && "1".equals(result);

    }

    public static void saveMatchBtn(Context context, int matchId) {
        // Ids of zero or below are not saved, so the previously stored id is kept.
        if (matchId > 0) {
            SharedPreferencesManager.putIntPreference(context, "save_match_id", matchId);
        }
    }

    public static int readMatchBtn(Context context) {
        return SharedPreferencesManager.getIntPreference(context, "save_match_id");
    }

    public static void saveLCBtn(Context context, int lcId) {
        if (lcId > 0) {
            SharedPreferencesManager.putIntPreference(context, "save_lc_new", lcId);
        }
    }

    public static int readLCBtn(Context context) {
        return SharedPreferencesManager.getIntPreference(context, "save_lc_new");
    }

    /**
     * Each save of this kind stores 1 as a flag, and the matching read returns whatever int the
     * preference holds.
     */
    public static void saveDoldDot(Context context) {
        SharedPreferencesManager.putIntPreference(context, "save_gold_dot", 1);
    }

    public static int readDoldDot(Context context) {
        return SharedPreferencesManager.getIntPreference(context, "save_gold_dot");
    }

    public static void saveInviteBtn(Context context) {
        SharedPreferencesManager.putIntPreference(context, "save_invite", 1);
    }

    public static int readInviteBtn(Context context) {
        return SharedPreferencesManager.getIntPreference(context, "save_invite");
    }

    public static void saveUserFirstData(Context context) {
        SharedPreferencesManager.putIntPreference(context, "save_user_first", 1);
    }

    public static int readUserFirstData(Context context) {
        return SharedPreferencesManager.getIntPreference(context, "save_user_first");
    }

    public static void saveVFundBtn(Context context) {
        SharedPreferencesManager.putIntPreference(context, "save_virtual_fund_new", 1);
    }

    public static int readVFundBtn(Context context) {
        return SharedPreferencesManager.getIntPreference(context, "save_virtual_fund_new");
    }

}
