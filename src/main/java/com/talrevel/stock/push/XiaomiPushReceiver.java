package com.talrevel.stock.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.Splash;
import com.talrevel.stock.TalkRecordActivity;
import com.talrevel.stock.data.entity.PushTypeEnum;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.tool.AppActivityStack;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米推送插件
 *
 */
public class XiaomiPushReceiver extends PushMessageReceiver {

    /**
     * Forwards the raw message in obj, with what left at 0, to the application handler instead of
     * processing it inside this callback.
     */
    @Override
    public void onReceiveMessage(Context context, MiPushMessage mMessage) {
        Message msg = new Message();
        msg.obj = mMessage;
        MyApplication.getHandler().sendMessage(msg);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Either argument is null when the SDK supplies fewer arguments than its position.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        if ("register".equals(command)) {
            // A result code of 0 means success; only then is the reg id submitted, under channel
            // code 1.
            if (message.getResultCode() == 0L) {
                String regId = MiPushClient.getRegId(context);
                String resultText = "注册成功" + regId;
                SubmitTokenManager.getInstance().submitToken(1, regId);
            }
        }else if ("set-alias".equals(command)) {
            if (message.getResultCode() != 0L) {
                String resultText = "设置别名失败" + message.getReason();
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                String resultText = "撤销别名成功" + cmdArg1;
            } else {
                String resultText = "撤销别名失败" + message.getReason();
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                String resultText = "订阅标签成功" + cmdArg1;
            } else {
                String resultText = "订阅标签失败" + message.getReason();
            }

        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                String resultText = "撤销标签成功" + cmdArg1;
            } else {
                String resultText = "撤销标签失败" + message.getReason();
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                String resultText = "设置时间成功" + cmdArg1 + cmdArg2;

                Message msg = Message.obtain();
                msg.what = 1;
                // arg1 is 0 when both accept-time arguments are equal and 1 otherwise; cmdArg1
                // must be non-null here or equals throws.
                msg.arg1 = cmdArg1.equals(cmdArg2) ? 0 : 1;
                MyApplication.getHandler().sendMessage(msg);
            } else {
                String resultText = "设置时间失败" + message.getReason();
            }
        } else {
            message.getReason();
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String getSimpleDate() {
        // hh is the 12-hour clock with no AM/PM marker, so 14:05:09 and 02:05:09 both format as
        // 02:05:09.
        return new SimpleDateFormat("MM-dd hh:mm:ss").format(new Date());
    }

    /**
     * 保存msg_New的状态到SharePrefrence
     *
     * @param newMsgIndex
     */
    private static void saveNewMsgIndexToSharePrefrence(int newMsgIndex) {
        // Indexes 1 to 4, 7 and 17 share the notice flag; any other index sets nothing but still
        // commits. Flags are only ever set to true here.
        SharedPreferences pre = MyApplication.instance.getSharedPreferences("newguwang_newmsg", Context.MODE_PRIVATE);
        if (pre != null) {
            SharedPreferences.Editor editor = pre.edit();
            switch (newMsgIndex) {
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
            }
            // commit writes synchronously on the calling thread.
            editor.commit();
        }
    }

    /**
     * 动态发送广播通知Activity对新消息提醒进行刷新
     *
     * @param name
     * @param userid
     * @param notificationid
     */
    private static void sendBroadcastToRefresh(String name, String userid, int notificationid) {
        Intent toIntent = new Intent();
        toIntent.setAction("new_message");
        // notificationid is always -1; the caller's id travels under "type".
        toIntent.putExtra("notificationid", -1);
        toIntent.putExtra("name", name);
        toIntent.putExtra("userid", userid);
        toIntent.putExtra("type", notificationid);
        MyApplication.getInstance().sendBroadcast(toIntent);
    }

    /**
     * 发送广播通知Activity对新消息提醒进行刷新
     */
    private static void sendBroadcastToRefresh(String action) {
        Intent toIntent = new Intent();
        toIntent.setAction(action);
        MyApplication.getInstance().sendBroadcast(toIntent);
    }

    /**
     * 是否接收推送消息
     *
     * @param type
     * @return
     */
    private static boolean isReceive(String type) {

        // Null or empty types are never accepted; only these five types count.
        if (type != null && !"".equals(type)) {
            if (type.equals(PushTypeEnum.PUSH_BBS_RECOMMAND.getValue())
                    || type.equals(PushTypeEnum.PUSH_RECOMMAND_USER.getValue())
                    || type.equals(PushTypeEnum.PUSH_TO_USER.getValue())
                    || type.equals(PushTypeEnum.PUSH_MATCH.getValue())
                    || type.equals(PushTypeEnum.PUSH_FINANCIAL.getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 处理点击消息推送，进入聊天对话界面
     *
     * @param name
     * @param userid
     */
    private static void processClickMessage(String name, String userid) {
        // When inactive, the activity stack is cleared and the app restarts through Splash on menu
        // 2, and only this path saves message flag 5. When active, the chat screen opens directly
        // on top of the current stack.
        if (!CommonDataManager.isActive) {
            // 查询程序是否正在使用并把该Activity显示到前台
            Activity activity = AppActivityStack.getInstance().getTopActivity();
            if (activity != null) {
                AppActivityStack.getInstance().finishAllActivities();
            }
            turnToMessage(name, userid);
            saveNewMsgIndexToSharePrefrence(5);
        } else {
            Intent homeIntent = new Intent(MyApplication.instance, TalkRecordActivity.class);
            homeIntent.putExtra("name", name);
            homeIntent.putExtra("userid", userid);
            homeIntent.putExtra("notificationid", -1);
            homeIntent.putExtra("from", 1);// 聊天记录
            // Needed because the start comes from the application context, not from an Activity.
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.instance.startActivity(homeIntent);
        }
        // Runs on both paths.
        RequestManager.updateUserUnreadState(2);
    }

    /**
     * 切换到消息消息，直接跳到聊天记录页面
     *
     * @param name
     * @param userid
     */
    private static void turnToMessage(String name, String userid) {
        Intent homeIntent = new Intent(MyApplication.instance, Splash.class);
        homeIntent.putExtra("menuIndex", 2);// 直接跳到消息模块
        homeIntent.putExtra("name", name);
        homeIntent.putExtra("userid", userid);
        homeIntent.putExtra("notificationid", -1);
        homeIntent.putExtra("from", 1);// 聊天记录
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.instance.startActivity(homeIntent);
    }

    /**
     * 处理进入交易页面
     */
    private static void processClickAttention() {

        // The attention flag is saved before the stack is cleared and Splash is relaunched on menu
        // 2.
        saveNewMsgIndexToSharePrefrence(6);
        // 查询程序是否正在使用并把该Activity显示到前台
        Activity activity = AppActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            AppActivityStack.getInstance().finishAllActivities();
        }
        Intent homeIntent = new Intent(MyApplication.instance, Splash.class);
        homeIntent.putExtra("menuIndex", 2);// 直接跳到消息模块
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.instance.startActivity(homeIntent);

    }

    /**
     * 点击进入公告或者预警等页面
     *
     * @param url
     * @param stock
     * @param type
     */
    private static void processClickNotice(String url, String stock,
                                           String type) {
        // The notice flag and unread state 3 are recorded on every call; navigation happens only
        // when inactive.
        saveNewMsgIndexToSharePrefrence(1);
        if (!CommonDataManager.isActive) {
            // 查询程序是否正在使用并把该Activity显示到前台
            Activity activity = AppActivityStack.getInstance().getTopActivity();
            if (activity != null) {
                AppActivityStack.getInstance().finishAllActivities();
            }

            Intent homeIntent = new Intent(MyApplication.instance, Splash.class);
            homeIntent.putExtra("menuIndex", 2);// 直接跳到消息模块
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            homeIntent.putExtra("pushType", type);
            homeIntent.putExtra("stock", stock);
            homeIntent.putExtra("url", url);
            homeIntent.putExtra("notificationid", -1);
            MyApplication.instance.startActivity(homeIntent);
        }
        RequestManager.updateUserUnreadState(3);
    }

    /**
     * 处理点击交流圈消息
     *
     * @param id
     * @param type
     * @param userName
     * @param context
     */
    private static void processClickMsg(String id, String type, String userName, Context context) {

        if (!CommonDataManager.isActive) {
            // 查询程序是否正在使用并把该Activity显示到前台
            Activity activity = AppActivityStack.getInstance().getTopActivity();
            if (activity != null) {
                AppActivityStack.getInstance().finishAllActivities();
            }
            // Defaults to menu 0; PUSH_MYSTOCK opens menu 1 and PUSH_FINANCIAL menu 3. type must
            // be non-null.
            int menuIndex = 0;
            // 判断点击进入哪个模块
            if (type.equals(PushTypeEnum.PUSH_MYSTOCK.getValue())) {
                menuIndex = 1;
            } else if (type.equals(PushTypeEnum.PUSH_FINANCIAL.getValue())) {
                menuIndex = 3;
            }
            Intent homeIntent = new Intent(MyApplication.instance, Splash.class);
            homeIntent.putExtra("menuIndex", menuIndex);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            homeIntent.putExtra("pushType", type);
            homeIntent.putExtra("pushId", id);
            homeIntent.putExtra("userName", userName);
            homeIntent.putExtra("notificationid", -1);
            MyApplication.instance.startActivity(homeIntent);

        } else {
            // While active there is no Splash restart; the target is requested directly.
            // PUSH_MYSTOCK has no branch here, so it does nothing when active.
            if (type.equals(PushTypeEnum.PUSH_BBS_RECOMMAND.getValue())) {
                RequestManager.requestTopic(id, id, true);
                MobclickAgent.onEvent(context, "push_open_topic");
            } else if (type.equals(PushTypeEnum.PUSH_RECOMMAND_USER.getValue())) {
                RequestManager.requestUserMain(50, id, userName, true);
                MobclickAgent.onEvent(context, "push_open_other");
            } else if (type.equals(PushTypeEnum.PUSH_MATCH.getValue())) {
                RequestManager.requestMatchRanking(85, id, userName, "0", "", true);
                MobclickAgent.onEvent(context, "push_open_match");
            } else if(type.equals(PushTypeEnum.PUSH_FINANCIAL.getValue())){
                RequestManager.toFinancialHome();
            }
        }
    }

    /**
     * 点击推送跳转到他人个人资料页
     *
     * @param id
     * @param type
     */
    private static void processClickUser(String id, String type, Context context) {
        // 查询程序是否正在使用并把该Activity显示到前台
        Activity activity = AppActivityStack.getInstance().getTopActivity();
        // Clears the stack without checking isActive itself; its only caller reaches it on the
        // inactive path.
        if (activity != null) {
            AppActivityStack.getInstance().finishAllActivities();
        }

        Intent homeIntent = new Intent(MyApplication.instance, Splash.class);
        homeIntent.putExtra("menuIndex", 3);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.putExtra("pushType", type);
        homeIntent.putExtra("pushId", id);
        homeIntent.putExtra("notificationid", -1);
        MyApplication.instance.startActivity(homeIntent);

    }

    /**
     * Keeps the context given at construction and uses it for notifications and analytics events.
     */
    public static class XiaomiHandler extends Handler {
        private Context context;

        public XiaomiHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message message) {
            // obj must be a MiPushMessage or null; a message without obj fails the null check
            // below and is ignored.
            MiPushMessage mMessage = (MiPushMessage) message.obj;
            if (mMessage != null && mMessage.getContent() != null) {
                NotificationMessage notMessage = new NotificationMessage();
                try {
                    // Content is URL-decoded before JSON parsing. A malformed payload lands in the
                    // JSONException catch and the message is dropped.
                    JSONObject jobj = new JSONObject(URLDecoder.decode(mMessage.getContent()));

                    // Fields that are absent or JSON null are left unset on notMessage.
                    if (!jobj.isNull("type")) {
                        notMessage.setType(jobj.getString("type"));
                    }
                    if (!jobj.isNull("url")) {
                        notMessage.setUrl(jobj.getString("url"));
                    }
                    if (!jobj.isNull("stock")) {
                        notMessage.setStock(jobj.getString("stock"));
                    }
                    if (!jobj.isNull("id")) {
                        notMessage.setId(jobj.getString("id"));
                    }
                    if (!jobj.isNull("username")) {
                        notMessage.setUserName(jobj.getString("username"));
                    }
                    if (!jobj.isNull("title")) {
                        notMessage.setTitle(jobj.getString("title"));
                    }
                    if (!jobj.isNull("pop")) {
                        notMessage.setPop(jobj.getString("pop"));
                    }
                    if (!jobj.isNull("userid")) {
                        notMessage.setUserid(jobj.getString("userid"));
                    }
                    if (!jobj.isNull("content")) {
                        notMessage.setContent(jobj.getString("content"));
                    }
                    // type must be present because getType() is dereferenced here. For
                    // PUSH_MESSAGE, name and userid are mandatory: getString throws if either is
                    // missing, and the whole message is dropped.
                    if (notMessage.getType().equals(PushTypeEnum.PUSH_MESSAGE.getValue())) {
                        notMessage.setName(jobj.getString("name"));
                        notMessage.setUserid(jobj.getString("userid"));
                    }
                    if (isReceive(notMessage.getType())) {
                        // Match pushes also set the match flag 13 and broadcast match_message
                        // before any notification is shown.
                        if (notMessage.getType().equals(PushTypeEnum.PUSH_MATCH.getValue())) {
                            saveNewMsgIndexToSharePrefrence(13);
                            sendBroadcastToRefresh("match_message");
                        }
                        // The numeric type doubles as the notification id, so type "12" gives id
                        // 12; type must parse as an int.
                        int notificationId = Integer.parseInt(notMessage.getType());
                        if (mMessage.getPassThrough() == 0) {// 显示的通知
                            if (CommonDataManager.isActive) {
                                CustomNotificationManager.getInstance(context).showNotification(notificationId,
                                        mMessage.getTitle(),
                                        mMessage.getDescription(), notMessage, 2);
                            }
                        }
                    } else {
                        if (notMessage.getType().equals(PushTypeEnum.PUSH_MESSAGE.getValue())) {
                            saveNewMsgIndexToSharePrefrence(5);
                            // Shown under fixed id 5 whenever pop is "1", regardless of the
                            // pass-through or activity state.
                            if ("1".equals(notMessage.getPop())) {// 在前台弹出
                                CustomNotificationManager.getInstance(context).showNotification(
                                        5, mMessage.getTitle(), mMessage.getDescription(), notMessage, 2);
                            }

                        } else if (notMessage.getType().equals(PushTypeEnum.PUSH_TRADE.getValue())) {
                            // Trade notifications use fixed id 6, and the attention flag is set
                            // afterwards in every case.
                            if (mMessage.getPassThrough() == 0) {
                                if (CommonDataManager.isActive) {
                                    CustomNotificationManager
                                            .getInstance(context)
                                            .showNotification(6, mMessage.getTitle(),
                                                    mMessage.getDescription(), notMessage, 2);
                                }
                            }
                            saveNewMsgIndexToSharePrefrence(6);
                        }
                        else if (notMessage.getType().equals(PushTypeEnum.PUSH_BBS_MAIN.getValue())
                                || notMessage.getType().equals(PushTypeEnum.PUSH_BBS_REPLY.getValue())) {
                            // BBS main and reply pushes share attention flag 6 with trade pushes.
                            saveNewMsgIndexToSharePrefrence(6);
                        } else if (notMessage.getType().equals(PushTypeEnum.PUSH_GENIUS_TALK.getValue())) {
                            // Index 18 has no case in saveNewMsgIndexToSharePrefrence, so no flag
                            // is set.
                            saveNewMsgIndexToSharePrefrence(18);
                        } else {
                            saveNewMsgIndexToSharePrefrence(1);
                        }
                    }

                    if (mMessage.getPassThrough() == 0) {// 显示的通知
                        if (CommonDataManager.isActive) {
                            CustomNotificationManager.getInstance(context).cancelNotification(
                                    6);
                        }
                    }

                    // Sent for every parsed message, with empty name and userid and the numeric
                    // type.
                    sendBroadcastToRefresh("", "",
                            Integer.parseInt(notMessage.getType()));

					/*
                     * 进入相应的模块
					 */
                    if (mMessage.getPassThrough() == 0) {
                        if (!CommonDataManager.isActive) {// 用户点击进入
                            // Each type matches exactly one branch; types not listed fall back to
                            // processClickNotice.
                            if (notMessage.getType().equals(PushTypeEnum.PUSH_MESSAGE.getValue())) {
                                processClickMessage(
                                        notMessage.getName(), notMessage.getUserid());
                            } else if (notMessage.getType().equals(PushTypeEnum.PUSH_TRADE.getValue())
                                    || notMessage.getType().equals(PushTypeEnum.PUSH_BBS_MAIN.getValue())
                                    || notMessage.getType().equals(PushTypeEnum.PUSH_BBS_REPLY.getValue())) {
                                processClickAttention();
                            } else if (notMessage.getType().equals(PushTypeEnum.PUSH_BBS_RECOMMAND.getValue())) {// 交流圈推荐话题
                                processClickMsg(notMessage.getId(), notMessage.getType(),
                                        notMessage.getUserName(), context);
                            } else if (notMessage.getType().equals(PushTypeEnum.PUSH_RECOMMAND_USER.getValue())) {// 交流圈推荐人
                                processClickMsg(notMessage.getId(), notMessage.getType(),
                                        notMessage.getUserName(), context);
                            } else if (notMessage.getType().equals(PushTypeEnum.PUSH_TO_USER.getValue())) {
                                processClickUser(notMessage.getId(), notMessage.getType(), context);
                            } else if (notMessage.getType().equals(PushTypeEnum.PUSH_MATCH.getValue())) {
                                // For match, stock and financial pushes the title, not the
                                // username, is passed as userName.
                                processClickMsg(notMessage.getId(), notMessage.getType(),
                                        notMessage.getTitle(), context);
                            } else if (notMessage.getType().equals(PushTypeEnum.PUSH_NOTICE_REPLY.getValue())) {
                                processClickNotice(notMessage.getUrl(),
                                        notMessage.getStock(), notMessage.getType());
                            } else if (notMessage.getType().equals(PushTypeEnum.PUSH_MYSTOCK.getValue())) {
                                processClickMsg(notMessage.getId(), notMessage.getType(),
                                        notMessage.getTitle(), context);
                            } else if (notMessage.getType().equals(PushTypeEnum.PUSH_FINANCIAL.getValue())) {
                                processClickMsg(notMessage.getId(), notMessage.getType(),
                                        notMessage.getTitle(), context);

                            } else {
                                processClickNotice(notMessage.getUrl(),
                                        notMessage.getStock(), notMessage.getType());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
