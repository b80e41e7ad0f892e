package com.talrevel.stock.data.manager;

import android.content.Context;

import com.talrevel.stock.tool.CommonUtils;

/**
 * 渠道事件上报入口
 * 目前只判断渠道，不做实际上报
 */
public class ChannelEventReporter {

    /**
     * 判断当前是否为vivo渠道
     */
    private static boolean isVivoChannel() {
        // A null or empty channel counts as not vivo.
        if (CommonUtils.isEmpty(AppEnvironment.channel)) {
            return false;
        }
        return "vivo".equals(AppEnvironment.channel);
    }

    /**
     * 简单事件（当前不上报）
     * @param context 上下文
     * @param eventID 事件ID
     */
    public static void reportEvent(Context context, String eventID) {
        // The branch is empty, so this call has no effect on any channel.
        if (!isVivoChannel()) {
        }
    }

    /**
     * 带标签事件（当前不上报）
     * @param context 上下文
     * @param eventID 事件ID
     * @param tag 事件标签
     */
    public static void reportEventWithTag(Context context, String eventID, String tag) {
        if (!isVivoChannel()) {
        }
    }
}
