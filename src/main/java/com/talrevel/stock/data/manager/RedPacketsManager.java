/*
 * Colours chosen words in a red-packet ad text, limits automatic red-packet fetches to one per
 * 20:00 cycle using a stored time, and shows a red-packet dialog once its background image loads.
 * Shared constants name the packet types, the source of a request and a refresh action.
 */
package com.talrevel.stock.data.manager;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.entity.RedPacketsChangeColorData;
import com.talrevel.stock.data.entity.RedPacketsDialogData;
import com.talrevel.stock.tool.FloatImageLoadingListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RedPacketsManager {
    public final static String REFRESH_LIST_ACTION = "red_packets_refresh";

    public static final String PACKET_TYPE_WIN = "0";//赢冠方红包
    public static final String PACKET_TYPE_TRADE = "1";//交易侠红包
    public static final String PACKET_TYPE_DEFAULT = "2";//默认状态，其他类型

    public static final int PACKET_FROM_FIND = 0;//来源于发现页面
    public static final int PACKET_FROM_MSG = 1;//来源于IM消息
    public static final int PACKET_FROM_LIST = 2;//来源于IM消息列表

    /**
     * 将广告语中的特殊字体变色
     *
     * @param strGarget  总的字符串
     * @param changelist 待变色数据
     * @param color      改变颜色
     * @return
     */
    public static SpannableString infoChangeColor(String strGarget, List<RedPacketsChangeColorData> changelist, int color) {
        SpannableString s = new SpannableString(strGarget);
        try {

            // Each entry colours the Nth occurrence of its text, N being its index parsed as an
            // int; for "abab" with text "ab" and index 2, the search finds 0, then 2, and the span
            // covers 2 to 4.
            for (RedPacketsChangeColorData style : changelist) {
                if (style != null) {
                    int start = -1;
                    for (int i = 0; i < (Integer.parseInt(style.getIndex())); i++) {
                        // Steps past the previous match so the next indexOf finds a later
                        // occurrence, while keeping start inside the string.
                        if (start + 1 < strGarget.length()) {
                            start += 1;
                        }
                        start = strGarget.indexOf(style.getText(), start);
                        if (start == -1)
                            break;
                    }
                    // An index of 0 or an occurrence not found leaves start at -1, so setSpan
                    // throws; the empty catch then ends the whole loop, and the text returns with
                    // only earlier entries coloured.
                    s.setSpan(new ForegroundColorSpan(color), start, start + style.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception ex) {
        }
        return s;
    }

    /**
     * 请求红包数据
     */
    public static void requestRedPackets(Context context) {
        long lastGetTime = SharedPreferencesManager.getLongPreference(context, "save_red_packets_get_time");
        long currentTime = new Date().getTime();
        // The stored value is the next allowed fetch time; between a fetch and that time, calls do
        // nothing.
        if (currentTime > lastGetTime) {
            RequestManager.requestRedPackets("", PACKET_FROM_FIND, "0");
            // At 14:30 this stores today's 20:00:00, and at 21:10 tomorrow's 20:00:00;
            // milliseconds keep the current value.
            Calendar cali = Calendar.getInstance();
            int hour = cali.get(Calendar.HOUR_OF_DAY);
            if (hour >= 20) {//超过20点，记录明天20点的时间
                cali.add(Calendar.DAY_OF_MONTH, 1);
            }
            cali.set(Calendar.HOUR_OF_DAY, 20);
            cali.set(Calendar.MINUTE, 0);
            cali.set(Calendar.SECOND, 0);
            lastGetTime = cali.getTimeInMillis();
            SharedPreferencesManager.putLongPreference(context, "save_red_packets_get_time", lastGetTime);
        }
    }

    public static class RedPacketsImageLoadingListener extends FloatImageLoadingListener {
        RedPacketsDialogData mData;

        public RedPacketsImageLoadingListener(RedPacketsDialogData data, Dialog dialog) {
            super(dialog);
            this.mData = data;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            mBgView.setBackgroundDrawable(new BitmapDrawable(MyApplication.getInstance().getResources(), loadedImage));
            // The dialog is shown only after the image has loaded and been set as its background,
            // and the server state change is requested after showing.
            mDialog.show();
            //显示完毕后，更新服务器上的红包状态
            if (mData != null) {
                RequestManager.requestChangeRedPacketsState(mData.getWlistID(), mData.getType());
            }
        }
    }
}
