package com.talrevel.stock.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.entity.PushTypeEnum;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信鸽推送服务回调
 */
public class XGMessageReceiver extends XGPushBaseReceiver {

    public static final String LogTag = "TPushReceiver";

    private SharedPreferences sharedPreferences;


    private void show(Context context,String text){
    }

    /*
     * 通知被展示
     * @see com.tencent.android.tpush.XGPushBaseReceiver#onNotifactionShowedResult(android.content.Context, com.tencent.android.tpush.XGPushShowedResult)
     */
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        show(context, "您有1条新消息, " + "通知被展示 ， " + notifiShowedRlt.toString());
    }

    /*
     * 通知被打开
     * @see com.tencent.android.tpush.XGPushBaseReceiver#onNotifactionClickedResult(android.content.Context, com.tencent.android.tpush.XGPushClickedResult)
     */
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = null;
        if (message.getActionType() == 0L) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + message;

        } else if (message.getActionType() == 2L) {
            // 通知被清除
            text = "通知被清除 :" + message;
        }
        show(context, text);
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = "收到消息:"+ message.toString();
        String title = message.getTitle();              //推送标题
        String content = message.getContent();         //推送内容
        String customContent = message.getCustomContent();          //自定义的数据
        if (customContent == null || customContent.length() == 0) {
            return;
        }

        try {
            int notificationid = 0;
            NotificationMessage nmessage = new NotificationMessage();
            JSONObject json = null;
            try {
                json = new JSONObject(customContent);
                //消息类型
                if (!json.isNull("type")) {
                    nmessage.setType(json.getString("type"));
                }
                notificationid = CustomNotificationManager.getInstance(context).getNotificationId(nmessage.getType());
                //推送链接
                if (!json.isNull("url")) {
                    nmessage.setUrl(json.getString("url"));
                }
                //推送股票号码
                if (!json.isNull("stock")) {
                    nmessage.setStock(json.getString("stock"));
                }
                //推送类型为主贴相关，则id为主贴ID
                if (!json.isNull("id")) {
                    nmessage.setId(json.getString("id"));
                }
                //推送类型为主贴相关，则userName为用户名称
                if (!json.isNull("username")) {
                    nmessage.setUserName(json.getString("username"));
                }
                //标题
                if (!json.isNull("title")) {
                    nmessage.setTitle(title);
                }
                //标记来自哪个页面的消息
                if (!json.isNull("pop")) {
                    nmessage.setPop(json.getString("pop"));
                }
                if (!json.isNull("userid")) {
                    nmessage.setUserid(json.getString("userid"));
                }
                //是短消息
                if (nmessage.getType().equals(PushTypeEnum.PUSH_MESSAGE.getValue())) {
                    //用户昵称
                    nmessage.setName(json.getString("name"));
                    nmessage.setUserid(json.getString("userid"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (nmessage.getType().equals(PushTypeEnum.PUSH_BBS_MAIN.getValue())
                    || nmessage.getType().equals(PushTypeEnum.PUSH_BBS_REPLY.getValue())
                    || nmessage.getType().equals(PushTypeEnum.PUSH_NOTICE_REPLY.getValue())
                    || nmessage.getType().equals(PushTypeEnum.PUSH_GENIUS_TALK.getValue())) {//对我互动、回复、新版通知互动不展示通知

            } else {
                CustomNotificationManager.getInstance(context).showNotification(notificationid, title, content, nmessage, 3);
            }

            if (!isReceive(nmessage.getType())) {
                if (CommonDataManager.isActive
                        && (!PushTypeEnum.PUSH_MESSAGE.getValue().equals(nmessage.getType()) || !"1".equals(nmessage.getPop()))) {
                    //应用处于活动状态时清除通知栏消息
                    CustomNotificationManager.getInstance(context).cancelNotification(notificationid);
                }
                if (nmessage.getType().equals(PushTypeEnum.PUSH_MESSAGE.getValue())) {
                    saveNewMsgIndexToSharePrefrence(5);
                } else if (nmessage.getType().equals(PushTypeEnum.PUSH_TRADE.getValue())) {
                    saveNewMsgIndexToSharePrefrence(6);
                } else if (nmessage.getType().equals(PushTypeEnum.PUSH_BBS_MAIN.getValue()) ||
                        nmessage.getType().equals(PushTypeEnum.PUSH_BBS_REPLY.getValue())) {
                    //如果是互动通知不跳转页面，直接清除
                    CustomNotificationManager.getInstance(context).cancelNotification(8);
                    CustomNotificationManager.getInstance(context).cancelNotification(9);
                    saveNewMsgIndexToSharePrefrence(6);//保存提醒信息
                } else if (nmessage.getType().equals(PushTypeEnum.PUSH_GENIUS_TALK.getValue())) {
                    saveNewMsgIndexToSharePrefrence(18);
                } else {
                    saveNewMsgIndexToSharePrefrence(1);//保存提醒信息
                }

                sendBroadcastToRefresh(notificationid, "", "",
                        Integer.parseInt(nmessage.getType()));
            } else {
                if (nmessage.getType().equals(PushTypeEnum.PUSH_MATCH.getValue())) {
                    saveNewMsgIndexToSharePrefrence(13);
                    sendBroadcastToRefresh("match_message");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        show(context, text);

    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
            XgCustomPushManager.getInstance(context).unRegsterXgPushFail();
        }
        show(context, text);

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        show(context, text);

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        show(context, text);

    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = message + "注册成功";
            // 在这里拿token
            message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }

        show(context, text);
    }

    /**
     * 保存提醒信息到sharePrefrence
     *
     * @param valueindex 栏目
     */
    private void saveNewMsgIndexToSharePrefrence(int valueindex) {
        sharedPreferences = MyApplication.instance.getSharedPreferences("newguwang_newmsg", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            switch (valueindex) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 7:
                case 17:
                    editor.putBoolean("newmsg_notice", true);
                    break;
                case 5:
                    editor.putBoolean("newmsg_message", true);
                    break;
                case 6:
                    editor.putBoolean("newmsg_attention", true);
                    break;
                case 13:
                    editor.putBoolean("match_message", true);
                    break;
                case 18:
                    editor.putBoolean("topic_message", true);//话题
                    break;
            }
            editor.commit();
        }
    }

    /**
     * 发送广播通知更新
     *
     * @param notificationid
     * @param name
     * @param userid
     * @param type
     */
    private void sendBroadcastToRefresh(long notificationid, String name, String userid, int type) {
        Intent to = new Intent();
        to.setAction("new_message");
        to.putExtra("notificationid", notificationid);
        to.putExtra("name", name);
        to.putExtra("userid", userid);
        to.putExtra("type", type);
        MyApplication.getInstance().sendBroadcast(to);
    }

    /**
     * 发送广播通知更新
     *
     * @param type
     */
    private void sendBroadcastToRefresh(String type) {
        Intent to = new Intent();
        to.setAction(type);
        MyApplication.getInstance().sendBroadcast(to);
    }

    /**
     * 是否接受该消息
     *
     * @param type 消息类型
     * @return
     */
    private boolean isReceive(String type) {
        if (type == null || "".equals(type)) return false;

        if (type.equals(PushTypeEnum.PUSH_BBS_RECOMMAND.getValue()) ||
                type.equals(PushTypeEnum.PUSH_RECOMMAND_USER.getValue()) ||
                type.equals(PushTypeEnum.PUSH_TO_USER.getValue()) ||
                type.equals(PushTypeEnum.PUSH_MATCH.getValue()) ||
                type.equals(PushTypeEnum.PUSH_FINANCIAL.getValue())) {
            return true;
        }
        return false;
    }
}
