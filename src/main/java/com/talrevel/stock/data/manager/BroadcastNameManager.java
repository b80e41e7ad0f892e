package com.talrevel.stock.data.manager;

/**
 * 广播命名类
 */
public class BroadcastNameManager {
    /**
     * 通知显示广播名称
     */
    public final static String CLICK_NOTIFICATION_NOTICE = "notification_click_notice";
    /**
     * 用来更新提示广播名称
     */
    public static final String UPDATE_INFORM = "update_inform";
}
