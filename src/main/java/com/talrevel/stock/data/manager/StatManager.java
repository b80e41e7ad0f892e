/*
 * Wraps TalkingData event reporting so that events are sent only when CommonDataManager.CHANNEL
 * equals one fixed value; otherwise both onEvent overloads do nothing.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;

import com.talrevel.stock.tool.CommonUtils;
import com.tendcloud.tenddata.TCAgent;

public class StatManager
{
    /**
     * 判断是否增加talkingdata统计
     * @return
     */
    private static boolean isAddStat() {
        // Checked on every call, so a CHANNEL changed at runtime takes effect at once; a null or
        // empty channel yields false.
        return !CommonUtils.isNull(CommonDataManager.CHANNEL) && "vivo".equals(CommonDataManager.CHANNEL);
    }
    /**
     * 上报talkingdata事件
     * @param context
     * @param eventID 事件ID
     */
    public static void onEvent(Context context, String eventID) {
        if (isAddStat()) {
            TCAgent.onEvent(context, eventID);
        }
    }

    /**
     * 上报带标签的talkingdata事件
     * @param context
     * @param eventID
     * @param tag
     */
    public static void onEvent(Context context, String eventID, String tag) {
        if (isAddStat()) {
            TCAgent.onEvent(context, eventID, tag);
        }
    }
}
