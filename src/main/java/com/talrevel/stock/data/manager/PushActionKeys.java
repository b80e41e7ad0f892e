/*
 * String keys naming push-message actions, each with its meaning noted beside it, except
 * QUANT_DETAIL_DRAW, which has no note.
 */
package com.talrevel.stock.data.manager;

/**
 * 推送动作key
 *
 */
public class PushActionKeys {

    public static final String UPDATE_INFORM = "update_inform"; // 服务器消息，App 需要更新
    public static final String NOTIFICATION_CLICK_NOTICE = "notification_click_notice";// 服务器公告消息
    public static final String NOTIFICATION_CLICK_REPLY = "notification_click_replyme";// 有人回复我了
    public static final String NOTIFICATION_CLICK_MSG_CENTER = "notification_click_msgcenter"; // 打开消息中心
    public static final String FORCE_LOGOUT = "force_logout"; // 强制退出
    public static final String QUANT_DETAIL_DRAW = "quant_detail_draw";
}
