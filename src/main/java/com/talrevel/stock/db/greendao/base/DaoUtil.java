package com.talrevel.stock.db.greendao.base;

import android.content.Context;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.db.greendao.DynamicActivityManager;
import com.talrevel.stock.db.greendao.GeniusActivityManager;
import com.talrevel.stock.db.greendao.MessageCenterActivityManager;
import com.talrevel.stock.db.greendao.MyStockEventManager;
import com.talrevel.stock.db.greendao.QuoteActivityManager;
import com.talrevel.stock.db.greendao.RedPacketsActivityManager;
import com.talrevel.stock.db.greendao.UserIdManager;
import com.talrevel.stock.db.greendao.UserLoginInfoManager;
import com.talrevel.stock.db.greendao.UserTopicActivityManager;

/**
 * One instance of each cache manager, made on first use.
 */
public class DaoUtil {

    private static Context context;

    private static DynamicActivityManager dynamicActivityManager;
    private static GeniusActivityManager geniusActivityManager;
    private static MessageCenterActivityManager messageCenterActivityManager;
    private static MyStockEventManager myStockEventManager;
    private static QuoteActivityManager quoteActivityManager;
    private static RedPacketsActivityManager redPacketsActivityManager;
    private static UserIdManager userIdManager;
    private static UserLoginInfoManager userLoginInfoManager;
    private static UserTopicActivityManager userTopicActivityManager;

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
    }

    private static Context context() {
        if (context == null) {
            context = MyApplication.getInstance();
        }
        return context;
    }

    public static synchronized DynamicActivityManager getDynamicActivityInstance() {
        if (dynamicActivityManager == null) {
            dynamicActivityManager = new DynamicActivityManager(context());
        }
        return dynamicActivityManager;
    }

    public static GeniusActivityManager getGeniusActivityInstance(Context ctx) {
        init(ctx);
        return getGeniusActivityInstance();
    }

    public static synchronized GeniusActivityManager getGeniusActivityInstance() {
        if (geniusActivityManager == null) {
            geniusActivityManager = new GeniusActivityManager(context());
        }
        return geniusActivityManager;
    }

    public static synchronized MessageCenterActivityManager getMessageCenterActivityInstance() {
        if (messageCenterActivityManager == null) {
            messageCenterActivityManager = new MessageCenterActivityManager(context());
        }
        return messageCenterActivityManager;
    }

    public static synchronized MyStockEventManager getMyStockEventInstance() {
        if (myStockEventManager == null) {
            myStockEventManager = new MyStockEventManager(context());
        }
        return myStockEventManager;
    }

    public static synchronized QuoteActivityManager getQuoteActivityInstance() {
        if (quoteActivityManager == null) {
            quoteActivityManager = new QuoteActivityManager(context());
        }
        return quoteActivityManager;
    }

    public static synchronized RedPacketsActivityManager getRedPacketsActivityInstance() {
        if (redPacketsActivityManager == null) {
            redPacketsActivityManager = new RedPacketsActivityManager(context());
        }
        return redPacketsActivityManager;
    }

    public static synchronized UserIdManager getUserIdInstance() {
        if (userIdManager == null) {
            userIdManager = new UserIdManager(context());
        }
        return userIdManager;
    }

    public static synchronized UserLoginInfoManager getUserLoginInfoManager() {
        if (userLoginInfoManager == null) {
            userLoginInfoManager = new UserLoginInfoManager(context());
        }
        return userLoginInfoManager;
    }

    public static synchronized UserTopicActivityManager getUserTopicActivityInstance() {
        if (userTopicActivityManager == null) {
            userTopicActivityManager = new UserTopicActivityManager(context());
        }
        return userTopicActivityManager;
    }
}
