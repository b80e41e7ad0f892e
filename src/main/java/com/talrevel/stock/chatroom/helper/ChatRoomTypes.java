/*
 * Maps string type tags from room and user data to display colors, labels and yes/no checks. Each
 * method compares the tag with fixed strings through TextUtils.equals or String.equals, so null or
 * unknown tags fall to the default branch. Colors are read from the application singleton's
 * resources on every call.
 */
package com.talrevel.stock.chatroom.helper;

import android.content.res.ColorStateList;
import android.text.TextUtils;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;

/**
 * 直播间及用户类型显示Helper
 */
public abstract class ChatRoomTypes {
    // 直播类型颜色
    public static final ColorStateList getLiveTypeColors(String tag) {
        // Tag 1 and any unmatched tag both give the gray selector; only 2 gives blue and only 3
        // gives red.
        if (TextUtils.equals("1", tag)){
            return MyApplication.getInstance().getResources().getColorStateList(R.color.selector_chat_room_gray);
        }
        if (TextUtils.equals("2", tag)){//蓝钻直播
            return MyApplication.getInstance().getResources().getColorStateList(R.color.selector_chat_room_blue);
        }
        if (TextUtils.equals("3", tag)){//VIP直播
            return MyApplication.getInstance().getResources().getColorStateList(R.color.selector_chat_room_red);
        }
        return MyApplication.getInstance().getResources().getColorStateList(R.color.selector_chat_room_gray);
    }

    public static String getRoomTypeName(String tag) {
        // Tag 1 gives the plain live label, while null or unknown tags give the public-live label.
        if (TextUtils.equals("1", tag)){
            return "直播";
        }
        if (TextUtils.equals("2", tag)){//蓝钻直播
            return "蓝钻直播";
        }
        if (TextUtils.equals("3", tag)){//VIP
            return "VIP直播";
        }
        return "公开直播";
    }

    // 用户类型颜色
    public static final int getFeeTypeColor(String tag) {
        // Here tag 1 maps to blue and 2 to red, whereas in getLiveTypeColors 2 is blue; other tags
        // use the first-text color.
        if (TextUtils.equals("1", tag)){
            return MyApplication.getInstance().getResources().getColor(R.color.chat_room_blue);
        }
        if (TextUtils.equals("2", tag)){
            return MyApplication.getInstance().getResources().getColor(R.color.chat_room_red);
        }
        return MyApplication.getInstance().getResources().getColor(R.color.color_first_text);

    }

    public static String getFeeTypeName(String tag) {
        // Unknown or null tags give an empty string rather than a default label.
        if (TextUtils.equals("1", tag)){
            return "蓝钻用户";
        }
        if (TextUtils.equals("2", tag)){
            return "徒弟用户";
        }
        return "";

    }

    public static boolean isBlueFeeType(String tag) {
        if (TextUtils.equals("2", tag)){
            return true;
        }
        return false;
    }

    public static boolean isBlueLiveType(String tag) {
        if (TextUtils.equals("2", tag)){//蓝钻直播
            return true;
        }
        return false;
    }

    public static boolean isVipRoom(String roomType) {
        if (TextUtils.equals("3", roomType)){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isSpecialUserOne(String userId) {
        // Each of these three checks compares the id with one fixed literal, so a null id returns
        // false.
        if("8394065".equals(userId)){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isSpecialUserTwo(String userId) {
        if("9507147".equals(userId)){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isSpecialUserThree(String userId) {
        if("9938340".equals(userId)){
            return true;
        }else{
            return false;
        }

    }

    public static boolean isBlueRoomBusiness(String businessType) {
        if (TextUtils.equals(businessType,"2")){
            return true;
        }
        return false;
    }

    public static boolean isPlayableLiveType(String liveType) {
        // Tags 1 and 2 count as playable; 3 and any other tag do not.
        if (TextUtils.equals("2", liveType) ||//蓝钻直播
                TextUtils.equals("1", liveType)){

            return true;
        }
        return false;
    }
}
