package com.talrevel.stock.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.Splash;
import com.talrevel.stock.TalkRecordActivity;
import com.talrevel.stock.data.entity.PushTypeEnum;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.tool.AppActivityStack;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送消息接收器
 */
public class MyPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    private SharedPreferences sharedPreferences;
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            CommonDataManager.deviceToken = JPushInterface.getRegistrationID(context);
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                processCustomMessage(context, bundle);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                int notificationid = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                //通知附加内容
                String content = bundle.getString(JPushInterface.EXTRA_EXTRA);
                String type = "";
                String pop = "0";
              try {
                  JSONObject json = new JSONObject(content);
                  if(!json.isNull("type")){
                      type = json.getString("type");
                  }
                if(!json.isNull("pop")){
                    pop = json.getString("pop");
                }
              } catch (JSONException e) {
                  e.printStackTrace();
              }
    
                if(!isReceive(type)){
                    if (CommonDataManager.isActive && (!PushTypeEnum.PUSH_MESSAGE.getValue().equals(type) || !"1".equals(pop))){
                        //应用处于活动状态时清除通知栏消息
                        JPushInterface.clearNotificationById(context, notificationid);
                    }
                    
                    if (type.equals(PushTypeEnum.PUSH_MESSAGE.getValue())) {
                        saveNewMsgIndexToSharePrefrence(5);
                    } else if (type.equals(PushTypeEnum.PUSH_TRADE.getValue())) {
                        saveNewMsgIndexToSharePrefrence(6);
                    } else if (type.equals(PushTypeEnum.PUSH_BBS_MAIN.getValue())
                            || type.equals(PushTypeEnum.PUSH_BBS_REPLY.getValue())
                            || type.equals(PushTypeEnum.PUSH_NOTICE_REPLY.getValue())) {
                        //如果是互动通知不跳转页面，直接清除
                        JPushInterface.clearNotificationById(context, notificationid);
                        saveNewMsgIndexToSharePrefrence(6);
                    } else if (type.equals(PushTypeEnum.PUSH_GENIUS_TALK.getValue())) {
                        //如果是高手关注不跳转页面，直接清除
                        saveNewMsgIndexToSharePrefrence(18);
                        JPushInterface.clearNotificationById(context, notificationid);
                    } else {
                        saveNewMsgIndexToSharePrefrence(1);
                    }
    
                    sendBroadcastToRefresh(notificationid, "", "",
                            Integer.parseInt(type));
                }else{              
                    if (type.equals(PushTypeEnum.PUSH_MATCH.getValue())) {
                        saveNewMsgIndexToSharePrefrence(13);
                        sendBroadcastToRefresh("match_message");
                    }
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
    
                int notificationid = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                //通知附加内容
                String content = bundle.getString(JPushInterface.EXTRA_EXTRA);
                //用户名称
                String name = "";
                String userid = "";
                //标题
                String title = "";
                //推送类型
                String type = "";
                //推送连接
                String url = "";
                //问股id
                String stock = "";
                //主贴ID
                String id = "";
                //用户昵称
                String userName = "";
                try {
                    JSONObject json = new JSONObject(content);
                    if(!json.isNull("type")){
                        type = json.getString("type");
                    }
                    if(!json.isNull("url")){
                        url = json.getString("url");
                    }
                    if(!json.isNull("stock")){
                        stock = json.getString("stock");
                    }
                    if(!json.isNull("id")){
                        id = json.getString("id");
                    }
                    if(!json.isNull("username")){
                        userName = json.getString("username");
                    }
                    if(!json.isNull("title")){
                        title = json.getString("title");
                    }
                    if(!json.isNull("pop")){
                        json.getString("pop");
                    }
                    if(!json.isNull("userid")){
                        userid = json.getString("userid");
                    }
                    if(type.equals(PushTypeEnum.PUSH_MESSAGE.getValue())){
                        name = json.getString("name");
                        userid = json.getString("userid");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
                if (type.equals(PushTypeEnum.PUSH_MESSAGE.getValue())) { //短信息
                    processClickMessage(notificationid, name, userid);
                } else if (type.equals(PushTypeEnum.PUSH_TRADE.getValue())
                        || type.equals(PushTypeEnum.PUSH_BBS_MAIN.getValue())
                        || type.equals(PushTypeEnum.PUSH_BBS_REPLY.getValue())) {
                    processClickAttention(notificationid);//用户关注
                } else if (type.equals(PushTypeEnum.PUSH_BBS_RECOMMAND.getValue())) {
                    //推荐主贴     
                    processClickMsg(notificationid, id,type,userName,context);
                } else if (type.equals(PushTypeEnum.PUSH_RECOMMAND_USER.getValue())) {
                    //推荐用户
                    processClickMsg(notificationid,id,type,userName,context);
                } else if(type.equals(PushTypeEnum.PUSH_TO_USER.getValue())){
                    //推送到用户主页
                    processClickUser(notificationid,id,type,context);
                } else if(type.equals(PushTypeEnum.PUSH_MATCH.getValue()) || type.equals(PushTypeEnum.PUSH_FINANCIAL.getValue())){
                   //投顾比赛排名、投顾列表
                    processClickMsg(notificationid,id,type,title,context);
                } else if(type.equals(PushTypeEnum.PUSH_NOTICE_REPLY.getValue())){
                	//新版互动通知点击事件
                	processClickNotice(notificationid,url,stock,type);
                } else if(type.equals(PushTypeEnum.PUSH_MYSTOCK.getValue())){
                	//自选股推送
                	processClickMsg(notificationid,id,type,title,context);
                } else {//通知栏消息
                    processClickNotice(notificationid,url,stock,type);
                }
                //清除通知栏消息
                JPushInterface.clearNotificationById(context, notificationid);

            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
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
                    editor.putBoolean("topic_message", true);
                    break;
            }
            editor.commit();
        }
    }

    /**
     * 处理点击短信息
     *
     * @param nameuserid 发送者名称
     */
    private void processClickMessage(int notificationid, String nameuserid, String userid) {
        if (!CommonDataManager.isActive) {

            //跳转到消息中心
            Activity activity = AppActivityStack.getInstance().getTopActivity();
            if (activity != null) {
                AppActivityStack.getInstance().finishAllActivities();
            }
            turnToMessage(notificationid, nameuserid, userid);
            saveNewMsgIndexToSharePrefrence(5);//保存提醒信息
        } else {

            Intent intent = new Intent(MyApplication.instance, TalkRecordActivity.class);
            intent.putExtra("name", nameuserid);
            intent.putExtra("userid", userid);
            intent.putExtra("notificationid", notificationid);
            intent.putExtra("from", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.instance.startActivity(intent);

        }
        RequestManager.updateUserUnreadState(2);
    }

    // 跳转到消息中心
    private void turnToMessage(int notificationid, String name, String userid) {
        Intent intent = new Intent(MyApplication.instance, Splash.class);
        intent.putExtra("menuIndex", 2);
        intent.putExtra("name", name);
        intent.putExtra("userid", userid);
        intent.putExtra("notificationid", notificationid);
        intent.putExtra("from", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.instance.startActivity(intent);
    }

    /**
     * 处理点击了相关用户通知
     */
    private void processClickAttention(int notificationid) {
        saveNewMsgIndexToSharePrefrence(6);
        //跳转到消息中心
        Activity activity = AppActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            AppActivityStack.getInstance().finishAllActivities();
        }
        Intent intent = new Intent(MyApplication.instance, Splash.class);
        intent.putExtra("menuIndex", 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.instance.startActivity(intent);
    }
    
    /**
     * 点击处理通知事件
     * @param notificationid 
     * @param url
     * @param stock
     * @param type
     */
    private void processClickNotice(int notificationid,String url, String stock,String type){
    	saveNewMsgIndexToSharePrefrence(1);//保存提醒信息
        //跳转到消息中心
        Activity activity = AppActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            AppActivityStack.getInstance().finishAllActivities();
        }
        Intent intent = new Intent(MyApplication.instance, Splash.class);
        intent.putExtra("menuIndex", 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pushType", type);
        intent.putExtra("stock", stock);
        intent.putExtra("url", url);
        intent.putExtra("notificationid", notificationid);
        MyApplication.instance.startActivity(intent);
        RequestManager.updateUserUnreadState(3);
    }

    /**
     * 点击处理跳转事件
     */
    private void processClickMsg(int notificationid, String pushId, String type,
                                 String userName,Context context){
    	if (CommonDataManager.isActive){//活跃状态
		    if (type.equals(PushTypeEnum.PUSH_BBS_RECOMMAND.getValue())) {//推荐主贴
		        RequestManager.requestTopic(pushId, pushId, true);
		        MobclickAgent.onEvent(context, "push_open_topic");
		    } else if (type.equals(PushTypeEnum.PUSH_RECOMMAND_USER.getValue())) {//推荐用户
		        RequestManager.requestUserMain(50, pushId, userName, true);
		        MobclickAgent.onEvent(context, "push_open_other");
		    }else if (type.equals(PushTypeEnum.PUSH_MATCH.getValue())) {
		    	RequestManager.requestMatchRanking(85,
						pushId, userName, "0", "", true);
		    	MobclickAgent.onEvent(context, "push_open_match");
		    }else if (type.equals(PushTypeEnum.PUSH_FINANCIAL.getValue())){//投顾列表
		    	RequestManager.toFinancialHome();
		    }
		    JPushInterface.clearNotificationById(context,notificationid);
		}else{
			Activity activity = AppActivityStack.getInstance().getTopActivity();
			if (activity != null) {
				AppActivityStack.getInstance().finishAllActivities();
			}
			int menuIndex = 0;
			if (type.equals(PushTypeEnum.PUSH_MYSTOCK.getValue())){
				menuIndex = 1;
			} else if (type.equals(PushTypeEnum.PUSH_FINANCIAL.getValue())){//投顾列表
				menuIndex = 3;
			}
			Intent intent = new Intent(MyApplication.instance, Splash.class);
			intent.putExtra("menuIndex", menuIndex);
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.putExtra("pushType", type);
	        intent.putExtra("pushId", pushId);
	        intent.putExtra("userName", userName);
	        intent.putExtra("notificationid", notificationid);
			MyApplication.instance.startActivity(intent);
		}
    	
    }
    
    /**
     * 点击跳转到用户主页
     * @param notificationid
     * @param pushId
     * @param type
     * @param context
     */
    private void processClickUser(int notificationid, String pushId, String type,Context context){
        Activity activity = AppActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            AppActivityStack.getInstance().finishAllActivities();
        }
        Intent intent = new Intent(MyApplication.instance, Splash.class);
        intent.putExtra("menuIndex", 3);
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.putExtra("pushType", type);
	    intent.putExtra("pushId", pushId);
	    intent.putExtra("notificationid", notificationid);
        MyApplication.instance.startActivity(intent);
    }

    /**
     * 发送广播通知更新
     * @param notificationid
     * @param name
     * @param userid
     * @param type 
     */
    private  void sendBroadcastToRefresh(int notificationid, String name, String userid, int type){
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
     * @param type
     */
    private void sendBroadcastToRefresh(String type){
        Intent to = new Intent();
        to.setAction(type);
        MyApplication.getInstance().sendBroadcast(to);
    }
    
    /**
     * 收到自定义消息
     * @param context 上下文对象
     * @param bundle 消息内容
     */
    private void processCustomMessage(Context context, Bundle bundle) {
    }
    /**
     * 是否接受该消息
     *
     * @param type 消息类型
     * @return
     */
    private boolean isReceive(String type) {
        if (type == null || "".equals(type)) return false;
        if (type.equals(PushTypeEnum.PUSH_BBS_RECOMMAND.getValue())
                || type.equals(PushTypeEnum.PUSH_RECOMMAND_USER.getValue()) || type.equals(PushTypeEnum.PUSH_TO_USER.getValue())
                || type.equals(PushTypeEnum.PUSH_MATCH.getValue()) || type.equals(PushTypeEnum.PUSH_FINANCIAL.getValue())) {
            return true;
        }
        return false;
    }
}
