/*
 * Interprets a follow relation string and reflects it in buttons or server requests: relations 1
 * and 2 count as followed, and any other value, null included, counts as not followed.
 * toggleFollow sends the operation opposite to the current state. The update methods set text,
 * text color and background together so the three stay in step.
 */
package com.talrevel.stock.chatroom.helper;

import android.widget.Button;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.RequestManager2;

/**
 * 关注功能UI统一处理工具类
 */
public class FollowButtonHelper {


    public static boolean isFollowed(String relation) {
        return "1".equals(relation) || "2".equals(relation);
    }

    public static void toggleFollow(String relation, String teacherId) {
        // Sends del when the relation counts as followed and add otherwise, both with operation
        // code 46 and the same teacherId.
        if("1".equals(relation) || "2".equals(relation)){
            //取消关注
            RequestManager2.requestOperate(46, "del", teacherId);
        }else{
            //添加关注
            RequestManager2.requestOperate(46, "add", teacherId);
        }
    }

    /**
     * 設置關注按鈕背景
     */
    public static void setFollowBackground(String relation, Button textView){
        // Changes only the background image and leaves the text alone, unlike updateFollowButton.
        if("1".equals(relation) || "2".equals(relation)){
            textView.setBackgroundResource(R.drawable.yiguanzhu);
        }else{
            textView.setBackgroundResource(R.drawable.dynamic_guanzhu);
        }
    }

    public static void updateFollowButton(String relation, Button button){
        if("1".equals(relation) || "2".equals(relation)){
            button.setText("已关注");
            button.setTextColor(button.getResources().getColor(R.color.color_gray_text));
            button.setBackgroundResource(R.drawable.shape_chat_room_air_bg);
        }else{
            button.setText("关注播主");
            button.setTextColor(button.getResources().getColor(R.color.chat_room_blue));
            button.setBackgroundResource(R.drawable.shape_button_chat_room_air_blue);
        }
    }

    /**
     * 更新关注按钮界面
     */
    public static void updateFocusButton(boolean hasFucos,Button button){
        // Same visuals as updateFollowButton, but chosen by a boolean instead of a relation
        // string.
        if (hasFucos) {
            button.setText("已关注");
            button.setTextColor(button.getResources().getColor(R.color.color_gray_text));
            button.setBackgroundResource(R.drawable.shape_chat_room_air_bg);
        } else {
            button.setText("关注播主");
            button.setTextColor(button.getResources().getColor(R.color.chat_room_blue));
            button.setBackgroundResource(R.drawable.shape_button_chat_room_air_blue);
        }
    }
}
